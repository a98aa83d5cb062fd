/*
 * Base class for the screens. It builds a progress dialog in onCreate for subclasses to show
 * during network calls and offers alert and title helpers. It also defines empty hooks for
 * requests, responses and navigation that subclasses may override. On destroy it clears requests,
 * calls CheckApplicationActive on another singleton and runs the logout callback, in that order.
 */
package com.vallaBex.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.vallaBex.ApplePay;

public class APActivity extends Activity
{
	protected RelativeLayout contentView = null;
	protected String title = null; //当前Activity的Title
	protected ProgressDialog waitDialog;
	
	public static Bitmap backgroundBt = null;
	
	protected boolean singlePage = false; //是否在第一层

	protected boolean hasBottomShadow = true; //是否有阴影
	protected boolean hasTopShadow = true;

	protected int callMethodID = -1; // 没有参数的回调函数
	protected int NaviBarHeight = 0; // 标题栏的高度
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// waitDialog exists only after this runs, so subclasses must call super.onCreate before
		// touching it.
		waitDialog = createDialog();
	}
	public void onResume() {
		super.onResume();
	}
	public void onStop(){
		super.onStop();
	}
	public void onDestroy() 
	{
		super.onDestroy();
		
		// Runs after super.onDestroy. ClearAllRequests is empty here, so only a subclass that
		// overrides it does any work at this step.
		ClearAllRequests();
		ApplePay.singleton().CheckApplicationActive();

		LogoutCallBack();
	}

	public String getActivityTitle(){
		return null;
	}

	public void setContentView(View view)
	{
		super.setContentView(view);
	}

	/**
	 * Inflating by hand routes layout ids through setContentView(View), so a subclass that
	 * overrides that method sees both forms.
	 */
	public void setContentView(int layoutID)
	{
		View rootView = View.inflate(this, layoutID, null);
		setContentView(rootView);
	}
	
	/**
	 * Builds a button with white 15sp text, vertically centred with a 5px left margin, that closes
	 * the activity when tapped.
	 */
	public void SetLeftTitle(String titleString){
		Button backBtn = new Button(this);
		// 设置属性
		backBtn.setTextColor(0xFFFFFFFF);
		backBtn.setTextSize(15);
		backBtn.setText(titleString);
		
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 0, 0, 0);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);   //垂直居中
		backBtn.setLayoutParams(lp);
		backBtn.setPadding(30, 0, 20, 0);
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void ShowSendBlogLoadingScreen() {
	}

	/**
	 * Shorthand for a successful response.
	 */
	public void ResponseArrived() {
		ResponseArrived(true);
	}

	public void ResponseArrived(boolean success) {
	}

	public void AllResponseArrived() {
	}

	public void AddResponseArrived() {
	}

	public void PushActivity(Class<? extends APActivity> newActivity){
		PushActivity(newActivity, null);
	}
	
	public void PushActivity(Class<? extends APActivity> newActivity, Bundle bundle){
	
	}
	
	protected void AddRequest(int requestID){
		
	}
	
	protected void ClearAllRequests(){
		
	}

	public void OnTitlePressed(){
	}
	
	public void release(){
		
	}
	
	private void LogoutCallBack() {

    }
	
	// 提示信息
	protected void showMessageAlertView(String header, String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton ("确定", 
				new android.content.DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});
		
		builder.setTitle(header);
		builder.setMessage(msg);
		AlertDialog messageAlertDialog = builder.create();
		messageAlertDialog.show();
	}
	
	/**
	 * The dialog is only configured here; callers decide when to show and dismiss it.
	 */
	protected ProgressDialog createDialog() {
		ProgressDialog dlg = new ProgressDialog(this);
		dlg.setTitle("提示");
		dlg.setMessage("网络通信中，请稍候");
		return dlg;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Back finishes the activity and reports the key as consumed; any other key falls through
		// to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
