package com.vallaBex.network;

/**
 * 请求与应答数据模型的基类，持有与服务器约定的AES密钥表（按sec、keyindex或uin末位取用）
 */
public abstract class APNetModel
{
	// 密钥表，下标0-9，每个16字节（请替换为与服务端约定的密钥）
	public static final String[] AesEncodeKey = {
		"AES_KEY_0_PLACEH",
		"AES_KEY_1_PLACEH",
		"AES_KEY_2_PLACEH",
		"AES_KEY_3_PLACEH",
		"AES_KEY_4_PLACEH",
		"AES_KEY_5_PLACEH",
		"AES_KEY_6_PLACEH",
		"AES_KEY_7_PLACEH",
		"AES_KEY_8_PLACEH",
		"AES_KEY_9_PLACEH"
	};
}
