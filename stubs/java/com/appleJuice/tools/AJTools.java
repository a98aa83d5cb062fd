/*
 * Stand-in for the platform sign-in SDK's AJTools (the platform is not rebuilt here): asks
 * Android for the SIM operator name and the Wi-Fi MAC address.
 */
package com.appleJuice.tools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.appleJuice.AppleJuice;

public class AJTools {

	public static String GetSimProvider() {
		Context context = AppleJuice.GetInstance().GetContext();
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getSimOperatorName();
	}

	public static String getLocalMacAddress() {
		Context context = AppleJuice.GetInstance().GetContext();
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return manager.getConnectionInfo().getMacAddress();
	}
}
