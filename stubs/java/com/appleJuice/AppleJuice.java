/*
 * Stand-in for the platform sign-in SDK (sign-in is not rebuilt here): holds the application
 * context the SDK was initialised with.
 */
package com.appleJuice;

import android.content.Context;

public class AppleJuice {

	private static AppleJuice instance = new AppleJuice();

	private Context context;

	public static void Initialized(Context context) {
		instance.context = context;
	}

	public static AppleJuice GetInstance() {
		return instance;
	}

	public Context GetContext() {
		return context;
	}
}
