/*
 * A Tenpay recharge screen: the user enters an amount of up to 5 digits, picks Q点 or Q币 from a
 * spinner, and gives a paying account that is prefilled with the uin. onStart fills the account
 * fields at once if user info is already loaded; otherwise it requests it through
 * APUserInfoAdapter, whose handler then calls initUI. Submit validates the input, shows waitDialog
 * and sends the amount, paying account and saveType through APTenpayAccountAdapter. dealHandler
 * closes the dialog, then either opens APWebActivity with a pay url built from the returned
 * token_id and encrypted login parameters, or shows the error message.
 */
package com.vallaBex.ui.payCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.network.adapter.APTenpayAccountAdapter;
import com.vallaBex.network.adapter.APUserInfoAdapter;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APWebActivity;
import com.gardatec.android.des3.DES3;

/*
 * 财付通界面
 */
public class APTenpaySaveAccountActivity extends APActivity {
	/**
	 * The order matters: spinner position 0 maps to Q点 and position 1 to Q币 in onItemSelected.
	 */
	private static final String [] saveTypeArray = {"Q点", "Q币"};
	
	private EditText saveNumberEditText;
	private EditText payUinEditText;
	/**
	 * A hint shown only while Q点 is selected.
	 */
	private TextView tipsTextView;
	private String saveType;

	/**
	 * When the Tenpay order is created, build the pay url and open it in
	 * APWebActivity; otherwise show the error message.
	 */
	private Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int resultcode = bundle.getInt("resultcode");
			String message = bundle.getString("message");
			String tokenID = bundle.getString("token_id");
			
			APDataInterface dataInterface = APDataInterface.singleton();
			// Login parameters have the form "uin=…&session_id=…", using the stored skey; they are
			// DES3-encrypted before being placed in the url query.
			String loginParams = String.format("uin=%s&session_id=%s", APUinManager.singleton().getUin(APTenpaySaveAccountActivity.this), dataInterface.getSkey());
			loginParams = new DES3().enc(loginParams, "DES3_KEY_PLACEHOLDER");
			
			String formatUrl = "https://wap.gardatec.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=%s&login_params=%s";
			String requestUrl = String.format(formatUrl, tokenID, loginParams);
            // Closes the dialog opened in startService before either outcome is handled.
            waitDialog.dismiss();
			if (resultcode == 0) {
				Intent intent = new Intent();
				intent.setClass(APTenpaySaveAccountActivity.this,
						APWebActivity.class);
				// The reply bundle is reused, so APWebActivity receives the server's fields along
				// with the "requesturl" and "tittle" keys.
				bundle.putString("requesturl", requestUrl);
				bundle.putString("tittle", "充值Q币Q点");
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				showMessageAlertView("提示", message);
			}
		}
	};
	
	private Handler userInfoHandler = new Handler() {
		// 处理接收的消息
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int resultcode = bundle.getInt("resultcode");
			// Only a successful user-info reply fills the uin fields; otherwise they keep their
			// layout defaults.
			if (resultcode == 0) {

				initUI();
			}
		}
	};

	@Override
	public void onCreate(Bundle IcicleState) {
		super.onCreate(IcicleState);
		
		saveType = APGlobalInfo.QDServiceCode;
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className,
				"layout", "ap_paycenter_tenpay"));
		
		tipsTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apCFTQdHint"));
		saveNumberEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
		        "apCftAmtEdit"));
		// At most 5 digits, so the largest amount is 99999. This keeps Integer.parseInt in
		// checkSubmitData within int range.
		saveNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
		saveNumberEditText.setKeyListener(new DigitsKeyListener());
		saveNumberEditText.setHint("请输入");
		// Looked up here so validation can read it before initUI runs; initUI looks it up again
		// and fills it.
		payUinEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
		        "apCftUinEdit"));
		
		LinearLayout contentLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apBox"));
		contentLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(saveNumberEditText.getWindowToken(), 0);
            }
        });
		
		Button submitButton = (Button) findViewById(APTools.reflectResouce(
                APGlobalInfo.game_R_className, "id", "apCftBuyBtn"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startService();
            }
        });
        
        Spinner saveTypeSpinner = (Spinner)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apCftCoinType"));
        ArrayAdapter<String> coinTypeAdapter = new ArrayAdapter<String>(this, 
                android.R.layout.simple_spinner_item, saveTypeArray);
        coinTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        saveTypeSpinner.setAdapter(coinTypeAdapter);
        
        saveTypeSpinner.setPrompt("充值类型");
        saveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 selects Q点 and shows the tip; position 1 selects Q币 and hides it.
                if (position == 0) {
                    tipsTextView.setVisibility(View.VISIBLE);
                    saveType = APGlobalInfo.QDServiceCode;
                } else if (position == 1) {
                    tipsTextView.setVisibility(View.GONE);
                    saveType = APGlobalInfo.QBServiceCode;
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, saveType falls back to Q点.
                saveType = APGlobalInfo.QDServiceCode;                
            }
        });
        
	}

	@Override
	public void onStart() {
		super.onStart();
		APDataInterface dataInterface = APDataInterface.singleton();
        
		// Runs on every onStart, so returning from the web page refills the paying account with
		// the uin and replaces any edit the user made.
		if (dataInterface.getUserInfoFlag()) {
			// 获取了用户信息
			initUI();
		} else {
			APUserInfoAdapter userInfoAdapter = new APUserInfoAdapter(
					userInfoHandler, 0);
			userInfoAdapter.startService();
		}
	}

	/**
	 * Fill in the uin fields once the user info is available.
	 */
	private void initUI() {
		String uin = APUinManager.singleton().getUin(this);
		TextView uinTextView = (TextView) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apCftUinText"));
		uinTextView.setText(uin);
		
		payUinEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apCftUinEdit"));
		payUinEditText.setText(uin);
		// The paying account is limited to at most 12 digits.
		payUinEditText.setKeyListener(new DigitsKeyListener());
		payUinEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

	}

	@Override
	public String getActivityTitle() {
		return "财付通";
	}

	/**
	 * Submit the Tenpay recharge order.
	 */
	private void startService() {
	    if (checkSubmitData()) {
	        // The wait dialog is shown only after validation passes; dealHandler dismisses it when
	        // the reply arrives.
	        waitDialog.show();
	        APTenpayAccountAdapter tenAccountAdapter = new APTenpayAccountAdapter(
                    dealHandler, 0);
            tenAccountAdapter.startService(saveNumberEditText.getText().toString().trim(), payUinEditText
                    .getText().toString().trim(), saveType);
        }
	}

	/**
	 * Check the recharge amount and the paying account.
	 * @return boolean
	 */
	private boolean checkSubmitData() {
	    boolean flag = true;
		String cftNum = saveNumberEditText.getText().toString().trim();
		String payUin = payUinEditText.getText().toString().trim();
		
		// Q点 amounts must be multiples of 10: "25" gives 25 % 10 = 5, so a toast appears and false
		// is returned, while "30" passes. Q币 amounts and empty input skip this check.
		if(APGlobalInfo.QDServiceCode.equals(saveType) && cftNum.length() > 0) {
		    int value = Integer.parseInt(cftNum);
		    if((value % 10) != 0) {
		        Toast.makeText(this, "Q点数额必须为10的整数倍", Toast.LENGTH_LONG).show();
		        return false;
		    }
		}
		
		// The amount is checked before the account, so at most one toast appears per attempt.
		if (cftNum.length() <= 0) {
		    flag = false;
		    APTools.makeText(this, "请输入充值数额", Toast.LENGTH_LONG).show();
        } else if(payUin.length() <= 0){
            flag = false;
            APTools.makeText(this, "请输入财付通付款帐号", Toast.LENGTH_LONG).show();
        }
		return flag;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the screen and, if the pay center was the first launch view, notifies the
	    // service callback.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if(ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayCenterView) {
                APPayCenterService.serviceCallBack();
            }
        }
         
        // Back is consumed by returning true; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
