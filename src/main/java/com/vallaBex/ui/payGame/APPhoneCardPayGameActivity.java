/*
 * Takes a payment made with a prepaid phone card. The user enters the card number and password,
 * picks an operator and a face value, and submits. startService checks the input, resets the
 * polling state and sends the card through APTelCardGameAdapter. Replies arrive in dealHandler.
 * Status 1 or 3 keeps the serial number and schedules up to three delayed queries through
 * APTelCardResultAdapter; status 2 shows success; any other status shows the server message.
 * queryBillFlag gates the handler, so once Back clears it, later replies are ignored.
 */
package com.vallaBex.ui.payGame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.network.adapter.APTelCardGameAdapter;
import com.vallaBex.network.adapter.APTelCardResultAdapter;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APLog;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class APPhoneCardPayGameActivity extends APActivity {
	private EditText cardNumEditText;
	private EditText cardPwdEditText;
	
	/**
	 * Holds operator code "1", "2" or "3", or a configured code, and passes it to the card
	 * adapter.
	 */
	private String cardOperator = null;
	/**
	 * Holds the face value string, one of 10, 20, 30, 50 or 100. It stays null until a value is
	 * picked, and checkSubmitData rejects null.
	 */
	private String cardValue = null;
	/**
	 * The serial number taken from the first pending reply, reused by each later query;
	 * startService clears it.
	 */
	private String serialNO = null;
	
	/**
	 * Counts pending replies in the current submit and also sets each retry delay in seconds.
	 */
	private int queryTime = 0;

	 protected APDataInterface dataInterface = null;
	 protected APAppDataInterface appDataInterface = null;
	 
	private Button zoneButton;
	/**
	 * Set true by startService and false by Back; dealHandler acts only while it is true.
	 */
	private boolean queryBillFlag;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygame_phonecard"));
		
		dataInterface = APDataInterface.singleton();
		appDataInterface = APAppDataInterface.singleton();
		
		// Operator "1" is the default, so the null check in checkSubmitData passes even if the
		// user never touches the operator radios.
		cardOperator = "1";
		this.initUI();
	} 
	
	public void initUI(){
		LinearLayout contentLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBox"));
		// Tapping the background hides the keyboard for both input fields.
		contentLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
			    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(cardNumEditText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(cardPwdEditText.getWindowToken(), 0);
			}
		});
		
		APUinManager uinManager = APUinManager.singleton();
		TextView uinText = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcUinText"));
		uinText.setText(uinManager.getUin(this));
		
		cardNumEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcSerialNum"));
		cardPwdEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcSerialPwd"));
		
		RadioGroup operationRadioGroup = (RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOperator"));
		final RadioButton radios1 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera1"));
		final RadioButton radios2 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera2"));
		final RadioButton radios3 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera3"));
		// When an operator is configured, only the radio whose position plus one equals the code
		// stays visible and checked. For example, "2" checks child 1 and hides children 0 and 2.
		// No listener is attached in this case, so cardOperator keeps the configured value.
		if(appDataInterface.getMobileOperator()!=null && appDataInterface.getMobileOperator().length()>0 ){
			this.cardOperator = appDataInterface.getMobileOperator();
			for(int i = 0; i < operationRadioGroup.getChildCount(); i++){
				RadioButton radio = (RadioButton)operationRadioGroup.getChildAt(i);
				// This assumes the configured code is numeric and that the group's children are
				// RadioButtons in operator order.
				if(Integer.parseInt(appDataInterface.getMobileOperator()) == i + 1){
					radio.setChecked(true);
				}else{
					radio.setVisibility(View.GONE);
				}
			}
		}else{
			operationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					if(checkedId == radios1.getId()){
						cardOperator = "1";
					}else if(checkedId == radios2.getId()){
						cardOperator = "2";
					}else if(checkedId == radios3.getId()){
						cardOperator = "3";
					}
				}
			});
			
		}

		RadioGroup valueRadioGroup = (RadioGroup)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcBuyNum"));
		final RadioButton apNum1 = (RadioButton)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum1"));
		final RadioButton apNum2 = (RadioButton)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum2"));
		final RadioButton apNum3 = (RadioButton)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum3"));
		final RadioButton apNum4 = (RadioButton)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum4"));
		final RadioButton apNum5 = (RadioButton)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum5"));
		if(appDataInterface.getRebateFlag() && !appDataInterface.getRebateMessage().equals("")){
			LinearLayout rebateLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateLayout"));
			rebateLayout.setVisibility(View.VISIBLE);
			
			TextView rebateTips = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateTips"));
			rebateTips.setText(appDataInterface.getRebateMessage());
		}
		// Each choice sets cardValue and refreshes the prompt. An id matching none of the five
		// keeps the previous value.
		valueRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == apNum1.getId()){
					cardValue = "10";
				}else if(checkedId == apNum2.getId()){
					cardValue = "20";
				}else if(checkedId == apNum3.getId()){
					cardValue = "30";
				}else if(checkedId == apNum4.getId()){
					cardValue = "50";
				}else if(checkedId == apNum5.getId()){
					cardValue = "100";
				}
				refreshCode(cardValue);
			}
    	});
		
		Button submitButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcBuyGameBtn"));
		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startService();
			}
    	});
		
		LinearLayout zoneLayout = (LinearLayout)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone_layout"));
		List<HashMap<String,String>> zoneList = dataInterface.getZoneList();
		this.zoneButton = (Button)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone"));
		zoneButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ApplePay.singleton().GetContext(),APPayAreaServerActivity.class);
				startActivity(intent);
			}
		});
		
		// With no zones the row is hidden. With one zone the button is disabled, and the row is
		// hidden too when no zone name is selected.
		if(zoneList.size() == 0){
			zoneLayout.setVisibility(View.GONE);
		}else if(zoneList.size() == 1){
			zoneButton.setEnabled(false);
			String zonename = dataInterface.getSelectedZoneName();
			if(zonename == null || zonename.equals("")){
				zoneLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * The face-value warning pops up on every change of value. The prompt shows the game amount as
	 * value times rate, for example 50 at rate 10 gives "50元充值卡充500" followed by the unit. A rate
	 * of 0 hides the prompt.
	 */
	private void refreshCode(String value){
		this.showMessageAlertView("提示", "充值卡实际面值必须和你所选的面值一致，以免造成充值卡内资金损失");
		TextView apBuyAmtPrompt = (TextView)this.findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBuyAmtPrompt"));
		if(appDataInterface.getAppRate() != 0){
			apBuyAmtPrompt.setVisibility(View.VISIBLE);
			int gameAmt = Integer.parseInt(value) * appDataInterface.getAppRate();
			apBuyAmtPrompt.setText(value + "元充值卡充" + gameAmt + appDataInterface.getAppUint());
		}else{
			apBuyAmtPrompt.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// After returning from the zone picker, the selected name replaces the button text; an
		// empty or null name leaves the text as it was.
		String zonename = dataInterface.getSelectedZoneName();
		if(zonename != null && !zonename.equals("")){
			zoneButton.setText(zonename);
		}
	}
	
	@Override
	public String getActivityTitle() {
		return "手机充值卡";
	}
	
	/**
	 * Resetting queryTime and serialNO makes each submit start its polling from scratch, rather
	 * than continuing a count or serial from an earlier attempt.
	 */
	public void startService(){
		if(!this.checkSubmitData()){
			return;
		}
		this.queryBillFlag = true;
		this.waitDialog.show();
		this.queryTime = 0;
		this.serialNO = null;
		
		String cardNum = this.cardNumEditText.getText().toString();
		String cardPwd = this.cardPwdEditText.getText().toString();
		APTelCardGameAdapter adapter = new APTelCardGameAdapter(dealHandler, 0);
		adapter.startService(cardNum, cardPwd, this.cardValue, this.cardOperator);
	}
	
	/**
	 * Sends the serial number kept from the first pending reply; its reply comes back through
	 * dealHandler like the first one.
	 */
	private void startQueryBill(){
		APTelCardResultAdapter resultAdapter = new APTelCardResultAdapter(dealHandler, 0);
		resultAdapter.startService(this.serialNO);
	}

	private Handler dealHandler = new Handler(){
		public void handleMessage(Message msg) {
	    	if(queryBillFlag){
	    		Bundle b = msg.getData();
	    		int resultcode = b.getInt("resultcode");
	    		String message = b.getString("message");
	    		// A non-zero resultcode ends the flow with a connection-failure alert that shows
	    		// the returned message.
	    		if(resultcode != 0){
	    			waitDialog.dismiss();
			    	showMessageAlertView("连接失败", message);
	    		}else{
	    			// The reply's status must be an integer string. Status 2 is success, 1 and 3
	    			// trigger polling, and any other status shows the server message.
	    			int status = Integer.parseInt(b.getString("status"));
	    			if(status != 2){
	    				if(status == 1 || status == 3){
	    					// Only the first serial number received is kept; later replies do not
	    					// replace it.
	    					if(serialNO == null || serialNO == ""){
		    					serialNO = b.getString("serialno");
	    					}
	    					queryTime++;
	    			    	// queryTime values 1, 2 and 3 schedule queries after 1, 2 and 3
	    			    	// seconds. The fourth pending reply stops polling and tells the user
	    			    	// the order was submitted and is awaiting delivery.
	    			    	if(queryTime < 4){
		    			    	final Timer timer = new Timer();
		    			    	TimerTask task = new TimerTask(){
		    		                public void run() {
		    		                	timer.cancel();
		    		                	startQueryBill();
		    		                }
		    		            };
		    		            // A new Timer per retry, cancelled once its task runs so its thread ends;
		    		            // startQueryBill runs on the Timer's thread and its reply comes back
		    		            // through dealHandler.
		    		            timer.schedule(task, queryTime * 1000);
		    			    	APLog.i("APPhoneCardSaveAccountActivity", "queryTime = " + String.valueOf(queryTime));
	    			    	}else{
	    			    		waitDialog.dismiss();
	    			    		showMessageAlertView("提示", "订单提交成功，请等待发货");
	    			    	}
	    				}else{
	    					waitDialog.dismiss();
		    		    	showMessageAlertView("提示", message);
	    				}
	    			}else{
	    				waitDialog.dismiss();
	    				showMessageAlertView("充值成功", message);
	    			}

	    		}
	    	}
		}
	};
	
	/**
	 * Checks run in order and only the first failure is shown, as a long toast. A card number or
	 * password shorter than 7 characters is rejected before the operator and value are checked.
	 */
	private boolean checkSubmitData(){
		boolean flag = true;
		String message = "";
		if(this.cardNumEditText.getText().length() < 7){
			message = "请输入正确的充值卡序列号";
			flag = false;
		}else if(this.cardPwdEditText.getText().length() < 7){
			message = "请输入正确的充值卡密码";
			flag = false;
		}else if(this.cardOperator == null){
			message = "请选择正确的充值卡运营商";
			flag = false;
		}else if(this.cardValue == null){
			message = "请选择正确的充值卡面值";
			flag = false;
		}
		if(!flag){
			APTools.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		return flag;
	}
	
	/**
	 * Back stops polling, closes the page and reports failure "-1" only when a game-pay view was the
	 * launch root. Only Back is consumed here; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.queryBillFlag = false;
			this.finish();
			if (ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameView
					|| ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameWithAmtView) {
				APPayGameService.failure("-1", "");
			}
	    }
		// Back returns true without calling super, so the default Back handling does not run a
		// second time.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
