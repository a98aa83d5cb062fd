/*
 * Hashes a byte array with MD5 and returns the 16-byte digest as 32 lowercase hex characters. If
 * the platform has no MD5 it prints the stack trace and returns an empty string.
 */
package com.vallaBex.tool;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，结果为小写十六进制字符串
 */
public class APMD5
{
	public static String toMd5(byte[] src)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(src);
			StringBuilder builder = new StringBuilder();
			for (byte b : digest)
			{
				// Masking with 0xFF stops a negative byte such as -1 from being sign-extended, so
				// it prints as ff.
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return "";
		}
	}
}
