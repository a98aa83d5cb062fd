/*
 * Verification-code screen. On each start, and on each tap on the image, it asks
 * APVerifyCodeAdapter for a fresh image while the wait dialog shows, and mHandler receives the
 * reply as a Bundle. A successful reply (resultcode 0) shows the decoded image and keeps the "vs"
 * session. Submitting returns "vs" and the typed code as "vc" with result 0.
 */
package com.vallaBex.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.vallaBex.network.adapter.APVerifyCodeAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;

public class APPayVerifyCodeActivity extends APActivity 
{
	private ImageView verifyImageView;
	private EditText verifyCodeEdit;
	
	private String session;
	
	private APVerifyCodeAdapter verifyCodeAdapter;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_verify_code"));
	
		verifyImageView = (ImageView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeImg"));
		verifyCodeEdit = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeEdit"));
		
		verifyImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				startService();
			}
		});
		
		// 返回按钮
		Button backBtn = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeBackBtn"));
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// 下一步按钮
		Button submitButton =  (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apVeryCodeSureBtn"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// session stays null until a successful reply; an empty code with a session
				// present does nothing.
				if(session == null)
				{
					APTools.makeText(APPayVerifyCodeActivity.this, "验证码获取失败", Toast.LENGTH_LONG).show();
				}
				else if(verifyCodeEdit.getText().toString().length() > 0)
				{
					String temp = verifyCodeEdit.getText().toString().trim();
					
					Intent mIntent = getIntent();
					Bundle mBundle = new Bundle();
						
					mBundle.putString("vs", session);
					mBundle.putString("vc", temp);
					mIntent.putExtras(mBundle);
					
					setResult(0, mIntent);
					finish();
				}
			}
		});
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// onStart also runs when the screen returns from the background, so each return fetches a
		// new image and replaces the session.
		startService();
	}

	private void startService()
	{
		waitDialog.show();
		// A new adapter is created for each fetch, and the field keeps only the latest one.
		verifyCodeAdapter = new APVerifyCodeAdapter(mHandler, 0);
		verifyCodeAdapter.startService();
	}
	
	/**
	 * Created in a field initializer, so the handler uses the looper of the thread that constructs
	 * the activity, normally the main thread, and may update views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) 
		{
			Bundle b = msg.getData();
			String message = b.getString("message");
			
			// Dismissed for every reply, whether it succeeded or not.
			waitDialog.dismiss();
			int resultCode = b.getInt("resultcode");
			if (resultCode == 0) 
			{
				byte[] image = b.getByteArray("image");
				Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0,image.length, null);
		      	verifyImageView.setImageBitmap(bitmap);
		      	
		      	// The previous session is overwritten only on success; a failed refresh keeps the
		      	// old image and session.
		      	session = b.getString("vs").toString();
			}
			else
			{
				APTools.makeText(APPayVerifyCodeActivity.this,message,Toast.LENGTH_LONG).show();
			}
			
		}
	};
}
