/*
 * Thin wrapper over android.util.Log that writes every message under one fixed tag, prefixed with
 * the caller's tag and a bar, and drops debug and verbose output unless the level is Beta.
 */
package com.vallaBex.tool;

import android.util.Log;

public class APLog 
{
	private enum APLogLevel{
		Beta,		// 测试版本，输出日志
		Release
	}
	
	private static final String LOG_TAG = "ApplePay";
	
	/**
	 * Private and never reassigned, so d and v always print.
	 */
	private static APLogLevel mLogLevel = APLogLevel.Beta;
	
	public static void i(String tag,String log)
	{
		Log.i(LOG_TAG,tag+" | "+log); 
	}
	
	public static void d(String tag,String log)
	{
		if(APLog.mLogLevel == APLogLevel.Beta){
		    Log.d(LOG_TAG,tag+" | "+log); 
		}
	}
	
	public static void v(String tag,String log)
	{
		if(APLog.mLogLevel == APLogLevel.Beta){
		    Log.v(LOG_TAG,tag+" | "+log); 
		}
	}
	
	public static void w(String tag,String log)
	{
		Log.w(LOG_TAG,tag+" | "+log); 
	}
	
	public static void e(String tag,String log)
	{
		Log.e(LOG_TAG,tag+" | "+log); 
	}
}
