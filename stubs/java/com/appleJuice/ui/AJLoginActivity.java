/*
 * Stand-in for the platform sign-in SDK's sign-in screen (sign-in is not rebuilt here): an
 * account field, a password field and a button that signs in through AJAuthService.
 */
package com.appleJuice.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Veldevio.mobile.R;
import com.appleJuice.api.AJAuthService;

public class AJLoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(this);
		account.setId(R.id.aj_login_edit_account);
		account.setHint("QQ号码");
		account.setInputType(InputType.TYPE_CLASS_NUMBER);
		final EditText password = new EditText(this);
		password.setId(R.id.aj_login_edit_password);
		password.setHint("密码");
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = new Button(this);
		login.setId(R.id.aj_login_loginImage);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AJAuthService.AuthWithAccount(0L, false, 9, account.getText().toString(), password.getText().toString());
			}
		});
		layout.addView(account);
		layout.addView(password);
		layout.addView(login);
		setContentView(layout);
	}
}
