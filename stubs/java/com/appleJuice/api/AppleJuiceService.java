/*
 * Stand-in for the platform sign-in SDK's AppleJuiceService (sign-in is not rebuilt here):
 * the service delegate, sign-out, and the channel read from the app's raw/aj_config.
 */
package com.appleJuice.api;

import android.content.Context;

import com.appleJuice.AppleJuice;

import java.io.InputStream;
import java.util.Scanner;

public class AppleJuiceService {

	private static IAppleJuiceCallBack delegate;

	public static void SetDelegate(IAppleJuiceCallBack callBack) {
		delegate = callBack;
	}

	public static void Logout() {
		AJAuthService.endSession();
		if (delegate != null) {
			delegate.AppleJuiceLogout();
		}
	}

	public static void Finish() {
		AJAuthService.endSession();
		delegate = null;
	}

	/** The number in the channelID element of raw/aj_config; 0 when it can't be read. */
	public static int GetChannelID() {
		Context context = AppleJuice.GetInstance().GetContext();
		int id = context.getResources().getIdentifier("aj_config", "raw", context.getPackageName());
		try (InputStream in = context.getResources().openRawResource(id)) {
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			String value = text.replaceAll("(?s).*<channelID>\\s*(\\d+)\\s*</channelID>.*", "$1");
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
