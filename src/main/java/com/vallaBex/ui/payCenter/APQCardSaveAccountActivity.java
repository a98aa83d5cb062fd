/*
 * A QQ card recharge screen: the user types a 9-digit card number and a 12-digit password and
 * picks Q点 or Q币 with radio buttons. Pressing submit checks both lengths, then opens
 * APPayVerifyCodeActivity for a result. onActivityResult stores the returned vs and vc and calls
 * startService, which sends the card data, saveType, vs and vc through APCardAccountAdapter.
 * Replies come back to dealHandler, which reports success or failure, or restarts the verify-code
 * step when the server asks for a new code. saveType is shared state: the radio group writes it,
 * and startService and dealHandler read it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.network.adapter.APCardAccountAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.common.APPayVerifyCodeActivity;

/*
 * QQ卡充值界面
 */
public class APQCardSaveAccountActivity extends APActivity {
	private EditText cardNumEditText;
	private EditText cardPwdEditText;

	/**
	 * vs and vc are filled from the verify-code screen's result extras in onActivityResult and
	 * sent with every recharge request; they stay null until the first result arrives.
	 */
	private String vs;
	private String vc;
	/**
	 * Service code for the chosen currency. It starts as QDServiceCode in onCreate and is changed
	 * only by the radio group listener.
	 */
	private String saveType;

	/**
	 * Shows the recharge result, or asks for a new verify code when the
	 * server requests one.
	 */
	private Handler dealHandler = new Handler() {
		// 处理接收的消息
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			String message = bundle.getString("message");
			int resultcode = bundle.getInt("resultcode");
			// On success a "savenum" value replaces the server message, e.g. savenum "100" with
			// the Q点 type gives "充值100Q点成功"; without savenum the server message is shown
			// unchanged.
			if (resultcode == 0) {
			    String unit;
			    // The unit is taken from saveType when the reply arrives, not from the value that
			    // was submitted.
			    if(saveType.equals(APGlobalInfo.QDServiceCode)) {
			        unit = "Q点";
			    }else {
			        unit = "Q币";
			    }
				String saveNum = bundle.getString("savenum");
				if(saveNum != null) {
					message = String.format("充值%s%s成功", saveNum, unit);
				}
				showMessageAlertView("充值成功", message);
			}else if(APGlobalInfo.VERYCODE == resultcode){
                APTools.makeText(APQCardSaveAccountActivity.this, message, Toast.LENGTH_LONG).show();
                getVerifyCode();                
            } else {
				showMessageAlertView("充值失败", message);
			}
		}
	};

	@Override
	public void onCreate(Bundle IcicleState) {
		super.onCreate(IcicleState);

		saveType = APGlobalInfo.QDServiceCode;
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className,
				"layout", "ap_paycenter_qqcard"));

		TextView uinTextView = (TextView) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQkPayQbUinText"));
		uinTextView.setText(APUinManager.singleton().getUin(this));

		cardNumEditText = (EditText) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQkPayQbNum"));
		// The filter caps input at 9 digits, but shorter input is still possible, so
		// checkSubmitData also requires exactly 9.
		cardNumEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		cardNumEditText.setKeyListener(new DigitsKeyListener());

		cardPwdEditText = (EditText) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQkPayQbPwd"));
		cardPwdEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });
		cardPwdEditText.setKeyListener(new DigitsKeyListener());
		
		LinearLayout contentLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id",
                "apBox"));
		// Tapping the background hides the keyboard for either input field.
		contentLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(cardPwdEditText.getWindowToken(), 0);
            }
        });

		Button submitButton = (Button) findViewById(APTools.reflectResouce(
				APGlobalInfo.game_R_className, "id", "apQkSaveQbButton"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    // Submit does not send anything directly; it validates first and then fetches a
			    // verify code.
			    getVerifyCode();
			}
		});

		RadioGroup saveTypeGroup = (RadioGroup) findViewById(APTools
				.reflectResouce(APGlobalInfo.game_R_className, "id", "radioGrpSaveType"));
		final RadioButton saveTypeQD = (RadioButton) findViewById(APTools
				.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qkSaveQd"));
		final RadioButton saveTypeQB = (RadioButton) findViewById(APTools
				.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qkSaveQb"));

		saveTypeGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					public void onCheckedChanged(RadioGroup group, int checkedId) {
					    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm. hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);  
					    // checkedId is compared against each button's id; any other id leaves
					    // saveType as it was.
					    if (checkedId == saveTypeQB.getId()) {
                            saveType = APGlobalInfo.QBServiceCode;
                        }
						if (checkedId == saveTypeQD.getId()) {
							saveType = APGlobalInfo.QDServiceCode;
						}
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Called once the verify code is returned; submits the card recharge.
	 */
	private void startService() {
	    String cardNum = cardNumEditText.getText().toString().trim();
        String cardPwd = cardPwdEditText.getText().toString().trim();
		// A new adapter is made for each submission, and its replies go to dealHandler.
		APCardAccountAdapter cardAccountAdapter = new APCardAccountAdapter(
				dealHandler, 0);
		cardAccountAdapter.startService(cardNum, cardPwd, saveType,
				vs, vc);

	}

	@Override
	public String getActivityTitle() {
		return "QQ卡";
	}

	/**
	 * Jump to PayVerifyCodeActivity and get vs and vc.
	 */
	private void getVerifyCode() {
	    // The verify-code screen opens only when both fields pass the length checks, using request
	    // code 0.
	    if (checkSubmitData()) {
            Intent intent = new Intent(this, APPayVerifyCodeActivity.class);
            startActivityForResult(intent, 0); 
        }
	}

	/**
	 * Check the card number and password lengths.
	 * @return boolean
	 */
	private boolean checkSubmitData() {
		boolean result = false;
	    String cardNum = cardNumEditText.getText().toString().trim();
        String cardPwd = cardPwdEditText.getText().toString().trim();
        
        // The trimmed lengths must be exactly 9 and 12. The card number is checked first, so only
        // one toast is shown per attempt.
        if (cardNum.length() != 9) {
            APTools.makeText(this, "请输入正确的QQ卡号码", Toast.LENGTH_LONG).show();
        } else if (cardPwd.length() != 12) {
            APTools.makeText(this, "请输入正确的QQ卡密码", Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When no result data comes back, nothing is submitted.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Only request code 0 refreshes vs and vc, but any returned data still leads to
			// startService.
			if (requestCode == 0) {
				vs = bundle.getString("vs");
				vc = bundle.getString("vc");
			}
			startService();
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. If the pay center was the first launch view, the service
        // callback is also notified.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            if(ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayCenterView) {
                APPayCenterService.serviceCallBack();
            }
        }
         
        // Returning true for Back consumes the key; all other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

}
