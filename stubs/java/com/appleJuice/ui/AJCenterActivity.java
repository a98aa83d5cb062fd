/*
 * Stand-in for the platform sign-in SDK's center screen (the platform is not rebuilt here): a
 * plain screen with its title.
 */
package com.appleJuice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AJCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(getTitleText());
		setContentView(title);
	}

	protected String getTitleText() {
		return "游戏中心";
	}
}
