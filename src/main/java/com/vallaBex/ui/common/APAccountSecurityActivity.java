/*
 * Password entry screen for a payment. It fills its views from the launching intent's extras
 * (message, pwdtype, amt, cost, costunit) and shows the uin that the uin manager releases to this
 * registered class. Submitting returns the trimmed password under "pwd" with result code 0. The
 * back button and the back key both return code 1 with an empty intent. Layouts and view ids are
 * looked up by name through APTools.reflectResouce against the game's R class.
 */
package com.vallaBex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;

public class APAccountSecurityActivity extends APActivity
{
	private EditText passwordEditText;
	/**
	 * Character count of the field at the last submit tap, taken before trimming.
	 */
	private int length = 0;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_common_account_pwd"));
		
		// The activity must be started with extras, since getExtras is dereferenced directly; keys
		// that are absent just give null strings.
		Bundle extras = getIntent().getExtras();
		String pwdTips = extras.getString("message");
		String pwdType = extras.getString("pwdtype");
		
		String amt = extras.getString("amt");
		String cost = extras.getString("cost");
		String costUnit = extras.getString("costunit");
		
		TextView uinTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdUinText"));
		// Passing this makes the lookup use this activity's class name, which is on the allow
		// list.
		uinTextView.setText(APUinManager.singleton().getUin(this));
		
		TextView amtTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdGameAmtText"));
		amtTextView.setText(amt);
		TextView costTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdQdAmtText"));
		
		LinearLayout amtLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "amtLayout"));
		LinearLayout costLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "costLayout"));
		
		// An empty or missing amount hides the whole amount row instead of showing a blank value;
		// the cost row below follows the same rule.
		if(amt != null && amt.length() > 0)
		{
			amtTextView.setText(amt);
		}
		else
		{
			amtLayout.setVisibility(View.GONE);
		}
		
		if(cost != null && cost.length() > 0)
		{
			costTextView.setText(cost);
		}
		else
		{
			costLayout.setVisibility(View.GONE);
		}
		
		if(costUnit != null && costUnit.length() > 0)
		{
			TextView unitTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "costUint"));
			unitTextView.setText(costUnit);
		}
		
		TextView appUnitTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdAppUint"));
		appUnitTextView.setText(APAppDataInterface.singleton().getAppUint());
		
		TextView pwdTipsTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdTips"));
		pwdTipsTextView.setText(pwdTips);
		
		TextView pwdTypeTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdType"));
		pwdTypeTextView.setText("支付密码:");
		
		passwordEditText = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdEdit"));
		// The hint names the kind of password, so with pwdtype "X" it reads "请输入X"; a null pwdtype
		// shows as "null".
		passwordEditText.setHint(String.format("请输入%s", pwdType));
	
		Button backButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdBackdBtn"));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(1, mIntent);
	    		finish();
			}
		});
		
		// 购买按钮
		final Button submitButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPwdBuyBtn"));
		submitButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The launching intent is reused as the result, so its original extras go back to
				// the caller alongside "pwd".
				Intent mIntent = getIntent();
				Bundle mBundle = new Bundle();
				
				// The length check counts untrimmed characters, while the stored pwd is trimmed.
				length = passwordEditText.getText().length();
				if(length > 0)
				{
					// Disabling the button first stops a second tap from posting another result
					// before finish takes effect.
					submitButton.setEnabled(false);
					
					String pwd = passwordEditText.getText().toString().trim();
					
					mBundle.putString("pwd", pwd);
					mIntent.putExtras(mBundle);
					setResult(0, mIntent);
					finish();
				}
				else
				{
					Toast toast = Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
			        toast.show();
			        submitButton.setEnabled(true);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back sets result 1, like the back button; returning false for every key leaves the event
		// unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			setResult(1, mIntent);
    		finish();
		}
		return false;
	}
}
