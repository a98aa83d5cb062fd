/*
 * Handles recharge with a phone top-up card: the user enters card number and password, picks an
 * operator and a face value, and submits. Submission sends the data through
 * APTelCardAccountAdapter, whose reply arrives in dealHandler. A pending status stores the
 * returned serial number and polls APTelCardResultAdapter up to three times with growing delays,
 * and each answer lands in dealHandler again. queryBillFlag gates the handler, so replies are
 * acted on only between a submission and leaving the screen. cardOperator, cardValue, serialNO and
 * queryTime are shared by the UI listeners, the submit path and the handler.
 */
package com.vallaBex.ui.payCenter;

import android.content.Context;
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
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.network.adapter.APTelCardAccountAdapter;
import com.vallaBex.network.adapter.APTelCardResultAdapter;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APLog;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 模块名称 : 电话卡充值
**/ 

public class APPhoneCardSaveAccountActivity extends APActivity {
	private EditText cardNumEditText;
    private EditText cardPwdEditText;
    /**
     * Operator code "1", "2" or "3", matching the position of its radio button; onCreate defaults
     * it to "1".
     */
    private String cardOperator = null;
    /**
     * Face value in yuan as a string, null until a value button is checked.
     */
    private String cardValue = null;
    /**
     * Serial number from the first pending reply, used for every later poll.
     */
    private String serialNO = null;
    /**
     * Count of pending replies in the current submission; it sets the poll delay and stops polling
     * after three polls.
     */
    private int queryTime = 0;
    protected APAppDataInterface appDataInterface;
    private boolean queryBillFlag = false;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paycenter_phonecard"));
        cardOperator = "1";
        this.appDataInterface = APAppDataInterface.singleton();
        initUI();
      }
    private void initUI(){
    	LinearLayout contentLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBox"));
    	// Tapping the background hides the keyboard for either card field.
    	contentLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cardNumEditText.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(cardPwdEditText.getWindowToken(), 0);
            }
        });
    	TextView uinTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcUinText"));
        uinTextView.setText(APUinManager.singleton().getUin(this));
        cardNumEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcSerialNum"));
        cardPwdEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcSerialPwd"));
        RadioGroup operationRadioGroup = (RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOperator"));
        final RadioButton operatorRadio1 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera1"));
        final RadioButton operatorRadio2 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera2"));
        final RadioButton operatorRadio3 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcOpera3"));
        // When the app already knows the operator, the choice is fixed: the matching radio is
        // checked and the others are hidden, so with "2" the second button is checked and the
        // first and third go. The code must be a decimal number, or parseInt throws.
        if(appDataInterface.getMobileOperator()!=null&&appDataInterface.getMobileOperator().length()>0){        	
        	cardOperator = appDataInterface.getMobileOperator();
        	for(int i=0;i<operationRadioGroup.getChildCount();i++){
        		RadioButton radio= (RadioButton)operationRadioGroup.getChildAt(i);
        		if(Integer.parseInt(appDataInterface.getMobileOperator()) == i+1){
        			radio.setChecked(true);
        		}
        		else{
        			radio.setVisibility(View.GONE);
        		}
        	}
        } else {
        	// The user can choose only when the operator is unknown; each choice hides the
        	// keyboard and sets the code from the checked button.
        	operationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (checkedId == operatorRadio1.getId())
                        cardOperator = "1";
                    else if (checkedId == operatorRadio2.getId())
                    	cardOperator = "2";
                    else if (checkedId == operatorRadio3.getId())
                    	cardOperator = "3";
                }
            });
        }
        
        RadioGroup numberGroup = (RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcBuyNum"));
        final RadioButton number1 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum1"));
     	final RadioButton number2 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum2"));
     	final RadioButton number3 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum3"));
     	final RadioButton number4 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum4"));
     	final RadioButton number5 = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apNum5"));
       
     	numberGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == number1.getId())
                    cardValue = "10";
                else if (checkedId == number2.getId())
                    cardValue = "20";
                else if(checkedId == number3.getId()){
                    cardValue = "30";
                }
                else if (checkedId == number4.getId())
                    cardValue = "50";
                else if (checkedId == number5.getId())
                    cardValue = "100";
                // Runs on every value change, including the first pick.
                refreshCode(cardValue);
            }
        });
     	
     	Button submitButton=(Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_qcBuyGameBtn"));
        submitButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                startService();
            }
        });
        
    }
    /**
     * Warns that the card's real face value must match the chosen one, then shows the credit as
     * ten times the value, so a 50 card gives 500.
     */
    private void refreshCode(String value){
    	
    	showMessageAlertView("提示","充值卡实际面值必须和你所选的面值一致，以免造成充值卡内资金损失");
	    
    	TextView apBuyAmtPrompt = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBuyAmtPrompt"));
    	apBuyAmtPrompt.setVisibility(View.VISIBLE);
    	
    	int qAmt = Integer.parseInt(value) * 10;
    	apBuyAmtPrompt.setText(value + "元充值卡充" + qAmt + "Q币");
    }
    
    public void onDestroy(){
        super.onDestroy();
        // Clearing the flag makes replies or scheduled polls that finish after the screen closes
        // do nothing in the handler.
        queryBillFlag = false;
    }
    
    @Override
    public String getActivityTitle() {
    	return "手机充值卡";
    }
    
    private void startService(){
        if (checkSubmitData())
        {
            // Set before the request so its reply is handled; queryTime and serialNO are reset so
            // each submission starts a fresh polling cycle.
            queryBillFlag = true;
            waitDialog.show();
            queryTime = 0;
            serialNO = null;
            String cardNum = cardNumEditText.getText().toString();
            String cardPwd = cardPwdEditText.getText().toString();
            // The reply to this request arrives as a Message on dealHandler.
            APTelCardAccountAdapter adapter = new APTelCardAccountAdapter(dealHandler, 0);
            adapter.startService(cardNum,cardPwd,cardValue,cardOperator);
        }
    }
  
    private void startQueryBill(){
    	APTelCardResultAdapter resultAdapter = new APTelCardResultAdapter(dealHandler, 0);
    	// Polls by the serial number saved from the first pending reply, and its answer goes
    	// through the same handler branches.
    	resultAdapter.startService(serialNO);
    }
    
    private boolean checkSubmitData(){
        boolean flag = true;
        String message = "";
        // Checks run in order and only the first failure is reported, in a long toast: number and
        // password need at least 7 characters, then an operator and a face value must be set.
        if (cardNumEditText.getText().length() < 7)
        {
            message = "请输入正确的充值卡序列号";
            flag = false;
        }
        else if (cardPwdEditText.getText().length() < 7)
        {
            message = "请输入正确的充值卡密码";
            flag = false;
        }else if (cardOperator == null){
            message = "请选择正确的充值卡运营商";
            flag = false;
        }
        else if (cardValue == null)
        {
            message = "请选择正确的充值卡面值";
            flag = false;
        }
        if (!flag)
        {
        	APTools.makeText(this, 
                    message, Toast.LENGTH_LONG).show();
        }
        return flag;
    }

    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only Back acts and is consumed; other keys get the default handling. Back clears the
        // flag so pending poll replies are ignored.
        switch (keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
        	queryBillFlag = false;
            finish();
            if (ApplePay.singleton().firstLaunchView == ApplePay.APLaunchRootViewOption.APPayCenterView) {
				APPayCenterService.serviceCallBack();
			}            
            break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    private Handler dealHandler = new Handler(){
        public void handleMessage(Message msg)
        {
        	// Messages that arrive while the flag is off, after Back or onDestroy, are dropped.
        	if(queryBillFlag){        		
        		Bundle b = msg.getData();
        		int resultcode = b.getInt("resultcode");
                String message = b.getString("message");
                if (resultcode == 0)
                {
                	// status must parse as an integer: 2 means success, 1 or 3 pending, and any
                	// other value shows the returned message.
                	int status = Integer.parseInt(b.getString("status"));
                	if(status == 2)
                	{
                		waitDialog.dismiss();
                		showMessageAlertView("充值成功",message);
                	}
                	else if (status == 1 || status == 3) {
                		// Only the first pending reply supplies the serial number; later ones keep
                		// it.
                		if (serialNO == null || serialNO.length() == 0) {
                			serialNO = b.getString("serialno");
						}
                    	queryTime++;
                    	// Delays grow with the count: the first pending reply waits 1000 ms before
                    	// polling, the second 2000 and the third 3000, and the fourth pending
                    	// reply ends polling and tells the user the order was submitted.
                    	if (queryTime < 4) {
                    		// Each poll gets its own Timer, cancelled inside its task so its
                    		// thread ends after one run.
                    		final Timer timer = new Timer();
                    		timer.schedule(new TimerTask() {
        						public void run() {
        							timer.cancel();
        							startQueryBill();
        						}
        					}, queryTime*1000);	
        					APLog.i("APPhoneCardSaveAccountActivity", "queryTime = " + String.valueOf(queryTime));
						}
                    	else {
                    		//超过3次
                    		waitDialog.dismiss();
                            showMessageAlertView("提示","订单提交成功，请等待发货");
						}
					}
                	else{
                		waitDialog.dismiss();
                		showMessageAlertView("提示",message);
                	}
                } else {                
                	// A non-zero resultcode is shown as a connection failure with the returned
                	// message.
                	waitDialog.dismiss();
                    showMessageAlertView("连接失败", message);
                }
        	}
        }
    };
}
