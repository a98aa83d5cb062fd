/*
 * Stand-in for the platform sign-in SDK's AJActivityService (the platform is not rebuilt here):
 * opens the stand-in's plain center screen.
 */
package com.appleJuice.api;

import android.content.Context;
import android.content.Intent;

import com.appleJuice.AppleJuice;
import com.appleJuice.ui.AJCenterActivity;

public class AJActivityService {

	public static void LaunchCenterView() {
		Context context = AppleJuice.GetInstance().GetContext();
		Intent intent = new Intent(context, AJCenterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
