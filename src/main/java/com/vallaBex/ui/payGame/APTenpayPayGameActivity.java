/*
 * Runs a game-currency top-up screen. onCreate sets up the zone row, onStart builds the rest of
 * the form once through initUI, and onResume labels the zone button with the zone picked in the
 * zone-picker activity. The amount to charge lives in saveNumber, set either by three preset radio
 * buttons or by a typed amount field, and the text watcher keeps the two from both being active.
 * Submitting runs checkSubmitData, then passes the amount and payer account to an adapter that
 * answers on dealHandler. On result code 0 the handler opens a web activity at a payment URL built
 * from the returned token and encrypted login parameters; otherwise it shows the returned message.
 */
package com.vallaBex.ui.payGame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.vallaBex.network.adapter.APTenpayGameAdapter;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APWebActivity;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;
import com.gardatec.android.des3.DES3;

import java.util.HashMap;
import java.util.List;

public class APTenpayPayGameActivity extends APActivity {
	
	/**
	 * Guards initUI so it runs only on the first onStart of this instance.
	 */
	protected boolean initUIFlag = false;
	
	protected EditText payUinEditText;
	protected EditText saveNumberEditText;
	protected TextView costTextView;
	protected Button zoneButton;
	
	protected APDataInterface dataInterface = null;
	protected APAppDataInterface appDataInterface=null;
	
	/**
	 * Amount to charge as text; an empty value or "0" makes checkSubmitData refuse submission.
	 */
	protected String saveNumber;

	protected int dataCount;
	
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Layouts and view ids are looked up by name through reflectResouce against the game's R
		// class, so each name must exist in the host app's resources.
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygame_tenpay"));
		dataInterface=APDataInterface.singleton();
		appDataInterface=APAppDataInterface.singleton();
		LinearLayout zoneLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone_layout"));
		
		List<HashMap<String, String>> zoneList =dataInterface.getZoneList();
		zoneButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone"));
		
		zoneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(ApplePay.singleton().GetContext(),
						APPayAreaServerActivity.class);
				startActivity(intent);
			}
		});
		
		// No zones hides the whole zone row. A single zone disables the picker, and the row is
		// also hidden if no zone name has been selected yet. Two or more zones leave the row
		// visible and the picker enabled.
		if(zoneList.size() ==0 ){
			zoneLayout.setVisibility(View.GONE);
		}else if(zoneList.size() == 1){
			zoneButton.setEnabled(false);	
			String zonename =dataInterface.getSelectedZoneName();
			if(zonename ==null || zonename.equals("") ){
				zoneLayout.setVisibility(View.GONE); 
			}
		}
		
	}
	
	
	@Override
	public String getActivityTitle() {
		return "财付通";
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		// built once, so a restart keeps the chosen amount and adds no second watcher
		if(!initUIFlag) {
			initUI();
			initUIFlag = true;
		}
	}
	
	protected void initUI() {
		APUinManager uinManager = APUinManager.singleton();
		
		saveNumberEditText = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBuyAmtEdit"));
		// Length filters cap the typed amount at 7 characters and the payer account at 12.
		saveNumberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
		saveNumberEditText.addTextChangedListener(textWatcher);
		
		payUinEditText = (EditText) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apPaypnEdit"));
		payUinEditText.setText(uinManager.getUin(this));
		payUinEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
		
		TextView uinTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apUinText"));
		uinTextView.setText(uinManager.getUin(this));

		TextView rateTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
		rateTextView.setText(String.valueOf(appDataInterface.getAppRate()));
		
		TextView unitTextView = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCoinNameText"));
		unitTextView.setText(String.valueOf(appDataInterface.getAppUint()));
		
		// The rebate row stays hidden unless the flag is set and the message is non-empty.
		if(appDataInterface.getRebateFlag()&&!appDataInterface.getRebateMessage().equals("")){
			LinearLayout rebateTipsLayout =(LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateLayout"));
			rebateTipsLayout.setVisibility(View.VISIBLE);
			TextView rebateTips = (TextView) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateTips"));
			rebateTips.setText(appDataInterface.getRebateMessage());
		}
				
		Button submitButton = (Button) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCftBuyBtn"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startService();
			}
		});
		
		LinearLayout contentLayout = (LinearLayout) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_gameLayout"));
		// Tapping the background hides the soft keyboard for either input field.
		contentLayout.setOnClickListener(new View.OnClickListener() {public void onClick(View view) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(saveNumberEditText.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(payUinEditText.getWindowToken(), 0);			
		}});
	
		//amt1,amt2,amt3
		String amtLev1Str	 = dataInterface.getAmt1();
		String amtLev2Str = dataInterface.getAmt2();
		String amtLev3Str = dataInterface.getAmt3();
		
		
		// A missing or empty preset falls back to the app rate multiplied by that level's default
		// count, shown as text on the button.
		if(amtLev1Str ==null || amtLev1Str.length()<=0)
			amtLev1Str= String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_1);
		if(amtLev2Str ==null || amtLev2Str.length()<=0)
			amtLev2Str= String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_2);
		if(amtLev3Str ==null || amtLev3Str.length()<=0)
			amtLev3Str=String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_3);
		
		RadioButton amtLev1Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev1Btn"));
		RadioButton amtLev2Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev2Btn"));
		RadioButton amtLev3Btn = (RadioButton) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev3Btn"));
		
		amtLev1Btn.setText(amtLev1Str);
		amtLev2Btn.setText(amtLev2Str);
		amtLev3Btn.setText(amtLev3Str);
				
		amtLev1Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				amtButtonPress(view);
			}
		});
		amtLev2Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				amtButtonPress(view);
			}
		});
		amtLev3Btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				amtButtonPress(view);
			}
		});

		// The button is checked before amtButtonPress clears the field. The watcher then sees a
		// checked group and leaves saveNumber at this preset instead of blanking it.
		amtLev1Btn.setChecked(true);
		amtButtonPress(amtLev1Btn);
	} 
	
	@Override
	public void onResume() {
		super.onResume();
		String zonename =dataInterface.getSelectedZoneName();
		if(zonename !=null && !zonename.equals("")){
			zoneButton.setText(zonename);		
		}
	}
	
	/**
	 * Copies the pressed preset's label into saveNumber. It then clears the typed field so a
	 * leftover typed amount cannot override the preset.
	 */
	private void amtButtonPress(View view) {
		Button btn = (Button) view;

		saveNumber = btn.getText().toString();
		
		saveNumberEditText.setText("");
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
			RadioGroup amtGroup = (RadioGroup) findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCFTAmtRdGrp"));
			// Any typed text wins over presets: it unchecks the radio group and becomes the
			// amount. An empty field keeps the preset value while one is checked.
			if(s.length() != 0) {
				amtGroup.clearCheck();
				saveNumber = s.toString();
			} else if(amtGroup.getCheckedRadioButtonId() == -1) {
				// a typed amount deleted with no preset chosen leaves no amount
				saveNumber = "";
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	};
	
	
	/**
	 * Does nothing when validation fails. Otherwise it shows the wait dialog, which dealHandler
	 * dismisses when the adapter reports back.
	 */
	protected void startService() {
		if(checkSubmitData()) {
			waitDialog.show();
			// The adapter posts its result to dealHandler, whose bundle carries resultcode,
			// message and token_id.
			APTenpayGameAdapter tenpayGameAdapter = new APTenpayGameAdapter(dealHandler,0);
			tenpayGameAdapter.startService(saveNumber,payUinEditText.getText().toString().trim());
		}
	}
	
	protected boolean checkSubmitData() {
		boolean flag = true;
		String reason = "";
		String payUin = payUinEditText.getText().toString().trim();
		
		// Checks run in order and only the first failing reason is shown: amount first, then payer
		// account.
		if(saveNumber.length() <= 0 || saveNumber.equals("0")) {
			reason = "请输入充值数额";
			flag = false;
			
		} else if(payUin.length() <= 0) {
			reason = "请输入财付通付款帐号";
			flag = false;
			
		} 

		if(!flag) {
			APTools.makeText(this, reason, Toast.LENGTH_LONG).show();
		}

		return flag;
	}

	
	
	
	/**
	 * Called with the adapter's reply. It builds the payment URL before it looks at the result
	 * code, then branches on it.
	 */
	private Handler dealHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int resultcode = data.getInt("resultcode");
			String message = data.getString("message");
			String tokenID = data.getString("token_id");
			// tenpay login
			APDataInterface dataInterface = APDataInterface.singleton();
			// Login parameters combine the current account and session key as a query string and
			// are DES3-encrypted before they go into the URL with the token.
			String src = String.format("uin=%s&session_id=%s",APUinManager.singleton().getUin(APTenpayPayGameActivity.this),dataInterface.getSkey());
			String loginParams = new DES3().enc(src, "DES3_KEY_PLACEHOLDER");
			String formatUrl = "https://wap.gardatec.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=%s&login_params=%s";
			String	requestUrl = String.format(formatUrl,tokenID,loginParams);
			// The dialog is dismissed before either branch, so it closes on success and on failure
			// alike.
			waitDialog.dismiss();
			if (resultcode == 0){
				Intent intent = new Intent();
				intent.setClass(APTenpayPayGameActivity.this, APWebActivity.class);
				// The reply bundle itself is extended and forwarded, so its fields reach the web
				// activity with the URL and the "tittle" title key.
				data.putString("requesturl", requestUrl);
				data.putString("tittle","充值游戏币");
				intent.putExtras(data);
				startActivity(intent);
			} else{
				showMessageAlertView("提示",message);
			}
		}
	};	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			// When the pay-game view or the pay-game-with-amount view was the launch root, closing
			// this screen also reports failure code -1 to the pay service.
			if(ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameView
					|| ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGameWithAmtView) {
				APPayGameService.failure("-1","");
				
			} 
		}
		
		// Back is always consumed here. Other keys fall through to the parent handler.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
