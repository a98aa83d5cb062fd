/*
 * Decodes standard Base64 text into bytes with the Android decoder and its DEFAULT flags.
 */
package com.vallaBex.tool;

/**
 * 服务器返回的标准Base64数据解码（昵称、头像、验证码图片）
 */
public class Base64
{
	public static byte[] decode(String str)
	{
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
