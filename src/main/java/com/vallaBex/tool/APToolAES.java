/*
 * Encrypts and decrypts UTF-8 strings with AES in ECB mode with PKCS5 padding. The ciphertext
 * travels as lowercase hex: doEncode produces hex and doDecode parses it back. Both log any
 * exception and return an empty string.
 */
package com.vallaBex.tool;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，密文以十六进制字符串传输（作为表单字段发送）
 */
public class APToolAES
{
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * @param plain 明文
	 * @param key 16字节密钥
	 * @return 十六进制密文，失败时返回""
	 */
	public static String doEncode(String plain, String key)
	{
		try
		{
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// A key whose UTF-8 form is not 16, 24 or 32 bytes makes init throw, which ends in the
			// empty-string return.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] data = cipher.doFinal(plain.getBytes("UTF-8"));
			StringBuilder builder = new StringBuilder();
			for (byte b : data)
			{
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		}
		catch (Exception e)
		{
			APLog.e("APToolAES", e.toString());
			return "";
		}
	}

	/**
	 * @param cipherText 十六进制密文
	 * @param key 16字节密钥
	 * @return 明文，失败时返回""
	 */
	public static String doDecode(String cipherText, String key)
	{
		try
		{
			// Each byte takes two hex characters, and integer division drops an odd trailing
			// character, so a length of 33 gives 16 bytes.
			byte[] data = new byte[cipherText.length() / 2];
			for (int i = 0; i < data.length; i++)
			{
				// Radix 16 parses "ff" as 255, and the byte cast turns that into -1. A pair that
				// is not hex throws, which also yields an empty string.
				data[i] = (byte) Integer.parseInt(cipherText.substring(i * 2, i * 2 + 2), 16);
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(data), "UTF-8");
		}
		catch (Exception e)
		{
			APLog.e("APToolAES", e.toString());
			return "";
		}
	}
}
