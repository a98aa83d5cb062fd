/*
 * Encrypts and decrypts strings through native routines from the des3jni library. It passes the
 * ASCII bytes of the text and key, then reads the result back from a field that the native side
 * sets.
 */
package com.gardatec.android.des3;

public class DES3 
{
	private byte[] raw_buf;
	private byte[] key_buf;
	
	private byte[] enc_buf;
	private byte[] dec_buf;
	
	public String enc( String src, String key ) 
	{
		String ret = null;
		// An empty input returns null without reaching native code, and a null input throws
		// NullPointerException here.
		if ( src.length() <= 0 ) 
		{
			return ret;
		}
		try 
		{
			raw_buf = src.getBytes( "ASCII" );
			key_buf = key.getBytes("ASCII");
		} 
		catch (Exception e) 
		{
			return ret;
		}
    
		// the native call fills enc_buf with the result
		encrypt( key_buf, raw_buf );
    
		if ( null != enc_buf ) 
		{
			try 
			{
				ret = new String( enc_buf, "ASCII" );
			} 
			catch( Exception e ) 
			{
				ret = null;
			}
		}
		return ret;
	}

	public String dec( String dest, String key ) 
	{
		String ret = null;
		if ( dest.length() <= 0 ) 
		{
			return ret;
		}
		try 
		{
			raw_buf = dest.getBytes("ASCII");
			key_buf = key.getBytes("ASCII");
		} 
		catch (Exception e) 
		{
			return ret;
		}
    
		// the native call fills dec_buf with the result
		decrypt( key_buf, raw_buf );
    
		if ( null != dec_buf ) 
		{
			try 
			{
				ret = new String( dec_buf, "ASCII" );
			} 
			catch(Exception e) 
			{
				ret = null;
			}
		}
		return ret;
	}

	private native boolean encrypt( byte[] key, byte[] data );
	private native boolean decrypt( byte[] key, byte[] data );

	/**
	 * Runs once at class initialization, so a library load failure surfaces before enc or dec can
	 * run.
	 */
	static 
	{ 
		System.loadLibrary( "des3jni" ); 
	}
}
