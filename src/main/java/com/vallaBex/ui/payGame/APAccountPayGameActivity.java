/*
 * Lets the user charge a chosen amount of the app's currency from their account, showing the cost
 * worked out from the app's rate. A submit first sends a request through APAppInfoAdapter, and
 * appInfoHandler starts the pay request through APAccountGameAdapter only when that first request
 * returns 0. dealHandler handles the pay result, and a password screen can be opened for a retry
 * that carries a security check. Each charged amount is kept in the static resultData map, which
 * the back key reports to APPayGameService when the SDK was launched on a pay-game view. The wait
 * dialog is shown before each request and dismissed by initUI or the handlers.
 */
package com.vallaBex.ui.payGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.network.adapter.APAccountGameAdapter;
import com.vallaBex.network.adapter.APAppInfoAdapter;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APAccountSecurityActivity;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.payCenter.APPayCenterActivity;
import com.vallaBex.ui.userCenter.APUserCenterActivity;
import com.vallaBex.wheel.activity.APPayAreaServerActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class APAccountPayGameActivity extends APActivity
{
	
	/**
	 * Message "what" codes that tell appInfoHandler which of the two APAppInfoAdapter requests has
	 * answered.
	 */
	private static int GET_APP_INFO = 0;
	private static int GET_PAYGAME_TOKEN = 1;
	/**
	 * Holds the last code read by a handler, and payNeedPwdInput and startServiceWithSecurity read
	 * it afterwards, so it must still hold 10001 or 10004 when the password screen returns.
	 */
	protected int resultCode = 0;
	protected APDataInterface dataInterface = null;
	protected APAppDataInterface appDataInterface;
	/**
	 * Set to true only after initUI(true), so onStart keeps asking for app info until a load has
	 * succeeded.
	 */
	protected boolean initUIFlag = false;
	protected EditText saveNumberEditText;
	/**
	 * Amount to charge as text, taken from a preset button or the edit box. refreshCost parses it
	 * and the pay request sends it.
	 */
	protected String saveNumber;
	protected String securityUrl;
	/**
	 * Successful charges keyed "1", "2", ... by dataCount. It is static so onKeyDown can read it
	 * as the screen closes, and onCreate replaces it so each new screen starts empty.
	 */
	protected static HashMap<String, String> resultData;
	protected int dataCount;
	protected Button zoneButton;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className, "layout", "ap_paygame_account"));
		resultData = new HashMap<String, String>();
		dataCount = 1;
		dataInterface = APDataInterface.singleton();
		appDataInterface = APAppDataInterface.singleton();
		LinearLayout zoneLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone_layout"));
		// With no zones the zone row is hidden. With exactly one zone the picker is disabled, and
		// the row stays visible only if a zone name is already selected.
		List<HashMap<String, String>> zoneList = dataInterface.getZoneList();
		zoneButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_zone"));
		zoneButton.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				// The zone picker is a separate activity, and onResume shows the picked zone name
				// when this screen returns to the front.
				Intent i=new Intent(ApplePay.singleton().GetContext(),APPayAreaServerActivity.class);
				startActivity(i);
			}
		});
		if(zoneList.size() == 0)
		{
			zoneLayout.setVisibility(View.GONE);
		}
		else if(zoneList.size() == 1)
		{
			zoneButton.setEnabled(false);
			String zonename = dataInterface.getSelectedZoneName();
			if(zonename == null||zonename.length() == 0)
			{
				zoneLayout.setVisibility(View.GONE);
			}
		}
		
	}
	@Override
	public String getActivityTitle()
	{
		return "Q币Q点";
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Builds the UI once. If app info is already cached it is used directly; otherwise it is
		// fetched and appInfoHandler calls initUI later.
		if(!initUIFlag)
		{
			if(appDataInterface.getAppInfoFlag())
			{
				initUI(true);
			}
			else{
				startAppInfoService();
			}
		}
	}	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every return to the screen, so a zone picked in APPayAreaServerActivity shows up
		// on the button. An empty name leaves the current text.
		String zonename = dataInterface.getSelectedZoneName();
		if(zonename != null&&zonename.length() != 0)
		{
			zoneButton.setText(zonename);
		}
	}
	protected void initUI(boolean flag)
	{
		// Only a true flag marks the UI as built. After initUI(false) the next onStart fetches the
		// app info again.
		initUIFlag = flag;
		saveNumberEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apBuyAmtEdit"));
		// Nine digits cap the typed amount at 999999999, which still fits an int, so
		// Integer.parseInt in refreshCost cannot overflow on typed input.
		saveNumberEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(9) });
		saveNumberEditText.addTextChangedListener(textWatcher);
		saveNumberEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				saveNumberEditText.setFocusable(true);
				saveNumberEditText.setCursorVisible(true);
			}
		});
		// The rate and cost rows are hidden without app info and shown again once it arrives.
		View rateView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apRateLy"));
		View costView = findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyLy"));
		rateView.setVisibility(flag ? View.VISIBLE : View.GONE);
		costView.setVisibility(flag ? View.VISIBLE : View.GONE);
		TextView uinTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apUinText"));
		APUinManager uinManager = APUinManager.singleton();
		uinTextView.setText(uinManager.getUin(this));
		
		TextView rateTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameRateText"));
		rateTextView.setText(String.valueOf(appDataInterface.getAppRate()));
		
		TextView appUnitTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apCoinNameText"));
		appUnitTextView.setText(String.valueOf(appDataInterface.getAppUint()));
		
		String  amtLev1Str = dataInterface.getAmt1();
		String amtLev2Str = dataInterface.getAmt2();
		String amtLev3Str = dataInterface.getAmt3();
		
		// When the server gives no preset amount, the default is the app rate times a fixed
		// multiplier. For example, a rate of 10 and a multiplier of 5 give "50".
		if(amtLev1Str == null || amtLev1Str.length() <= 0)
		{
			amtLev1Str = String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_1);	
		}
		if(amtLev2Str == null || amtLev2Str.length() <= 0)
		{
			amtLev2Str = String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_2);	
		}
		if(amtLev3Str == null || amtLev3Str.length() <= 0)
		{
			amtLev3Str = String.valueOf(appDataInterface.getAppRate() * APGlobalInfo.DEFAULT_NUMBER_3);	
		}
		
		RadioButton amtLev1Btn = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev1Btn"));
		RadioButton amtLev2Btn = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev2Btn"));
		RadioButton amtLev3Btn = (RadioButton)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apAmtLev3Btn"));
		
		amtLev1Btn.setText(amtLev1Str);
		amtLev2Btn.setText(amtLev2Str);
		amtLev3Btn.setText(amtLev3Str);
		
		amtLev1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amtButtonPress(view);
            }
        });
		amtLev2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amtButtonPress(view);
            }
        });
		amtLev3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amtButtonPress(view);
            }
        });
		
		// Checks the first preset so that saveNumber and the cost line hold a value before the
		// user touches anything.
		amtLev1Btn.setChecked(true);
		amtButtonPress(amtLev1Btn);
		
		// If any preset label is longer than four characters, all three buttons shrink to the same
		// smaller size so they stay alike.
		if(amtLev1Str.length()>4||amtLev2Str.length()>4||amtLev3Str.length()>4)
		{
			amtLev1Btn.setTextSize(15);
			amtLev2Btn.setTextSize(15);
			amtLev3Btn.setTextSize(15);
		}
		
		// The rebate row appears only when the flag is set and the message is not empty.
		if(appDataInterface.getRebateFlag()&&!appDataInterface.getRebateMessage().equals(""))
		{
			LinearLayout rebateLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateLayout"));
			rebateLayout.setVisibility(View.VISIBLE);
			TextView rebateTips = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "rebateTips"));
			rebateTips.setText(appDataInterface.getRebateMessage());
		}
		
		LinearLayout contentLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "ap_gameLayout"));
		// Tapping the background hides the soft keyboard opened by the amount box.
		contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);   
	             imm.hideSoftInputFromWindow(saveNumberEditText.getWindowToken(), 0);  
			}
		});
		Button submitButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apGameBuyBtn"));
		submitButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view)
			{
				startService();
			}
		});
		// Closes the wait dialog from startAppInfoService. On the cached path no dialog was shown
		// before this call.
		waitDialog.dismiss();
	}
	protected TextWatcher textWatcher = new TextWatcher() { 
	       public void beforeTextChanged(CharSequence s, int start,int count, int after) {             
	       }               
	       public void onTextChanged(CharSequence s, int start, int before, int count) {                  
	       }        
	       @Override  
	       public void afterTextChanged(Editable s)
	       {
			   // A non-empty entry clears the preset choice and becomes the amount. An empty entry
			   // leaves saveNumber as it was, so clearing the box from amtButtonPress keeps the
			   // button's amount.
			   if (s.length()!=0){
					RadioGroup amtGroup = (RadioGroup)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apQdAmtGrp"));
					amtGroup.clearCheck();
					saveNumber = s.toString();
				}
	   			refreshCost();   		
	       }
    };
    /**
     * Shows the cost as amount divided by rate. With rate 10, an amount of 30 gives "3" by integer
     * division, and 25 gives 2.5 formatted with one decimal as "2.5".
     */
    protected void refreshCost(){
		int appRate = appDataInterface.getAppRate();
		int saveNum = Integer.parseInt(saveNumber);
		TextView costTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyText"));
		if(saveNum%appRate !=0){
			DecimalFormat df   =   new  DecimalFormat("0.0");
			float rate = appRate;
			float cost = saveNum / rate;
			costTextView.setText(String.valueOf(df.format(cost)));
		}	
		else
		{
			int cost = saveNum / appRate;
			costTextView.setText(String.valueOf(cost));
		}
	}
    /**
     * Takes the button label as the amount, then empties the edit box. That triggers
     * afterTextChanged with empty text, which keeps this amount and refreshes the cost again.
     */
    private void amtButtonPress(View view) {
        Button btn = (Button)view;
        saveNumber = btn.getText().toString();
        saveNumberEditText.setText("");
        refreshCost();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(saveNumberEditText.getWindowToken(), 0);
		// Hides the cursor and focus so the box looks inactive until the click listener from
		// initUI turns the cursor back on.
		saveNumberEditText.setCursorVisible(false);
		saveNumberEditText.clearFocus();
    }
	protected Handler appInfoHandler = new Handler() 
	{
		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			Bundle b = msg.getData();
			resultCode = b.getInt("resultcode");		
			String message = b.getString("message");
			// For the first-load request, a result is ignored once the UI is built. A code of 0
			// builds the full UI, and other codes build it without the rate and cost rows and show
			// the message.
			if(msg.what == GET_APP_INFO)
			{
				waitDialog.dismiss();
				if(!initUIFlag)
				{
					if (resultCode == 0)
		    		{
		    			initUI(true);
		    		}
					else if (resultCode == 1002||resultCode == 1018||resultCode == 22)
					{
						message = "您的登陆态已过期，为保证您的账户安全请返回游戏重新支付";
						showMessageNeedLogin("提示",message);
					}
		    		else
		    		{
		    			initUI(false);
		    			showMessageAlertView("提示",message);
		    		}
				}
			}
			else if(msg.what == GET_PAYGAME_TOKEN) 
			{
				// Success here leaves the wait dialog open, since startPayGame shows it again and
				// dealHandler dismisses it when the payment answers.
				if (resultCode == 0)
		    	{
			    	startPayGame();			
		    	}
		    	else if (resultCode == 1002||resultCode == 1018||resultCode ==1090)
		    	{
		    		message = "您的登陆态已过期，为保证您的账户安全请返回游戏重新支付";					
		    		showMessageNeedLogin("提示", message);
		    	
		    	}
		    	else
		    	{
		    		waitDialog.dismiss();
		    		showMessageAlertView("提示",message);
		    	}
			}
		}
		
	};
	protected Handler dealHandler = new Handler() 
	{
		
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			waitDialog.dismiss();
			Bundle b = msg.getData();
			resultCode = b.getInt("resultcode");		
			String message = b.getString("message");
			// On success the amount is recorded under the next counter key before the success
			// dialog is shown, so the back key can report every charge made on this screen.
			if (resultCode == 0)
		    {
				resultData.put(String.valueOf(dataCount),saveNumber);
				dataCount ++;
				showMessageAlertViewSuccess();
		    }
			else if(resultCode == 10001)
			{
				securityUrl = b.getString("requesturl");
				message = "您设置过手机支付密码，支付前需先进行安全验证";
				payNeedPwdInput(message);
			}
			else if(resultCode == 10004)
			{
				securityUrl = b.getString("requesturl");
				message = "您的消费超过限额，支付前需先进行安全验证";
				payNeedPwdInput(message);
			}
			else if(resultCode == 10002||resultCode == 10003)
			{
				message = "您设置了消费安全验证，请访问aq.qq.com设置手机支付密码后，再验证支付";
				showMessageAlertView("提示",message);
			}
		    else if (resultCode == 1002||resultCode == 1018||resultCode == 1090)
		    {
		    	message = "您的登陆态已过期，为保证您的账户安全请返回游戏重新支付";
		    	showMessageNeedLogin("提示", message);
		    }
		    else if(resultCode == 1034){
		    	showMessageAlertViewPayCenter();
		    } 
		    else{
		    	showMessageAlertView("提示",message);	    	
		    }
		}
		
	};
	protected void startAppInfoService()
	{
		waitDialog.show();
		APAppInfoAdapter appInfoAdapter = new APAppInfoAdapter(appInfoHandler, GET_APP_INFO);
		appInfoAdapter.startService();
	}
	/**
	 * The submit path sends the same app-info request as the first load, but with the token code,
	 * so appInfoHandler goes on to the payment instead of building the UI.
	 */
	protected void startService()
    {
		waitDialog.show();
		APAppInfoAdapter appInfoAdapter = new APAppInfoAdapter(appInfoHandler, GET_PAYGAME_TOKEN);
		appInfoAdapter.startService();
    }
	protected void startPayGame()
	{
		waitDialog.show();
		APAccountGameAdapter payGameAdapter = new APAccountGameAdapter(dealHandler, 0);
		payGameAdapter.startService(saveNumber);
	}
	protected void startServiceWithSecurity(String securityPwd)
	{
		waitDialog.show();
		APAccountGameAdapter accountGameAdapter = new APAccountGameAdapter(dealHandler, 0);
		// Passes the resultCode field, which still holds the 10001 or 10004 that led to the
		// password screen. The method parameter named resultCode in onActivityResult does not
		// change it.
		accountGameAdapter.startServiceWithSecurity(securityUrl, resultCode, securityPwd);
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // This resultCode is the password screen's result, not the field, and 0 with data means a
	    // password came back under the "pwd" extra.
	    if (resultCode == 0&&data!=null) {
	    	String securityPwd = data.getExtras().getString("pwd");
	    	startServiceWithSecurity(securityPwd);
	    }
	}
	/**
	 * The passed message is replaced for codes 10001 and 10004. Any other code leaves the password
	 * type null.
	 */
	protected void payNeedPwdInput(String message)
	{
		String pwdtype = null;
		Intent i=new Intent(ApplePay.singleton().GetContext(),APAccountSecurityActivity.class);
		if(resultCode == 10001)
		{
			pwdtype = "手机支付密码";
			message = "您设置过手机支付密码，支付前需先进行安全验证";
		}
		else if(resultCode == 10004)
		{
			pwdtype = "支付密码";
			message = "您的支付超过限额，请输入支付密码";
		}
		// The cost shown on screen is sent with the amount so the password screen can display
		// both.
		TextView costTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className, "id", "apMoneyText"));
		String cost = costTextView.getText().toString();
		i.putExtra("message", message);
		i.putExtra("pwdtype", pwdtype);
		i.putExtra("amt", saveNumber);
		i.putExtra("cost", cost);		
		startActivityForResult(i, 0);		
	}
	protected void showMessageAlertViewSuccess()
	{
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setPositiveButton("查看账户", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
        	  Intent intent=new Intent();
        	  intent.setClass(APAccountPayGameActivity.this, APUserCenterActivity.class);
        	  startActivity(intent);
          }
      });
      builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
              dialog.cancel();
          }
      });
      
      // Shows the amount together with the app's currency unit.
      String message =String.format("充值%s%s成功", saveNumber, appDataInterface.getAppUint());
      builder.setTitle("充值成功");
      builder.setMessage(message);
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
	}
	protected void showMessageAlertViewPayCenter()
	{
	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
	  builder.setPositiveButton("立即充值", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
        	  Intent intent=new Intent();
        	  intent.setClass(APAccountPayGameActivity.this, APPayCenterActivity.class);
        	  startActivity(intent);
          }
      });
      builder.setNegativeButton("关闭", new DialogInterface.OnClickListener()
      {
          public void onClick(DialogInterface dialog, int id)
          {
              dialog.cancel();
          }
      });
      builder.setTitle("充值失败");
      builder.setMessage("您的余额不足，请先充值");
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
	}
	
	protected void showMessageNeedLogin(String title,String message)
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            	// The screen is closed before APPayGameService.retLogin is called to return
            	// control for a new login.
            	finish();
                dialog.cancel();
                APPayGameService.retLogin();
            }
        });
        builder.setTitle(title);
        builder.setMessage(message);
        AlertDialog messageAlertDialog = builder.create();
        messageAlertDialog.show();
    }
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
       switch(keyCode)
       {
       // Closes the screen and, when the SDK was launched on a pay-game view, reports the result:
       // failure "-1" when nothing was charged, otherwise success "0" with every recorded amount.
       case KeyEvent.KEYCODE_BACK:	
    	   waitDialog.dismiss();
    	   finish();
    	   ApplePay.APLaunchRootViewOption rootController = ApplePay.singleton().firstLaunchView;	  
			if(rootController == ApplePay.APLaunchRootViewOption.APPayGameView ||
					rootController == ApplePay.APLaunchRootViewOption.APPayGameWithAmtView)
			{
				HashMap<String, String> resultMap = APAccountPayGameActivity.resultData;
    	    	if(resultMap == null || resultMap.size() == 0)
    	    	{    	    		
    	    		APPayGameService.failure("-1",null);
    	    	}
    	    	else
    	    	{
    	    		APPayGameService.success("0",resultMap);		    	    		
    	    	}
	    	}
    	   // false is returned for every key, so the event is reported as not handled.
    	   return false;
    	   
       }
      return false;
    }
}
