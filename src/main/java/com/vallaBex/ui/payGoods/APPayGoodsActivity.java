/*
 * Shows one goods item for sale, lets the user pick a quantity, submits the order, and reports the
 * outcome when this screen was the first one launched. On start it asks APPayGoodsInfoAdapter for
 * the goods details, and goodsInfoHandler takes the reply and either builds the form through
 * initUI or shows an alert that leads back. The quantity lives in goodsNumber as text. The +/-
 * buttons and the text watcher keep it current, and refreshCost multiplies it by goodsPrice to get
 * the total. Submitting hands the quantity, pay URL and an optional security password to
 * APPayGoodsAdapter, and payGoodsHandler turns the reply into tips, alerts, a password prompt or
 * success. returnApp finishes the screen and reports success or failure from resultData,
 * resultCode and message.
 */
package com.vallaBex.ui.payGoods;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGoodsService;
import com.vallaBex.network.adapter.APPayGoodsAdapter;
import com.vallaBex.network.adapter.APPayGoodsInfoAdapter;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APTools;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.common.APAccountSecurityActivity;
import com.vallaBex.ui.common.APActivity;
import com.vallaBex.ui.payCenter.APPayCenterActivity;
import com.vallaBex.ui.userCenter.APUserCenterActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class APPayGoodsActivity extends APActivity 
{
	/**
	 * The field is static, so every instance shares it. onCreate replaces it with an empty map,
	 * and only a successful purchase fills it, which is what returnApp checks to choose success
	 * over failure.
	 */
	protected static HashMap<String,String> resultData;
	/**
	 * initUI sets this to whether the goods info loaded. While it is false, every onStart fetches
	 * the info again, so coming back from another screen retries a failed load.
	 */
	private boolean initUIFlag;
	/**
	 * Holds the last result code and message from either handler, kept as strings; returnApp
	 * passes them to the failure callback.
	 */
	private String resultCode;
	private String message;
	private String payUrl;
	private String goodsID;
	private String goodsName;
	private String goodsPrice;
	/**
	 * Holds the quantity as text. An emptied input field turns it into "0", which startService
	 * refuses.
	 */
	private String goodsNumber;
	private EditText goodsNumberEditText;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(APTools.reflectResouce(APGlobalInfo.game_R_className,"layout","ap_paygoods"));        
        initUIFlag = false;
        // A fresh map on each creation drops any success left by an earlier instance, since the
        // field is static.
        resultData = new HashMap<String,String>();
    	goodsNumber = "1";
    	// If the user leaves before any reply arrives, failure is reported with code "-1" and an
    	// empty message.
    	resultCode = "-1";
    	message = "";
        
        Button backButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","backButton"));
        backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				returnApp();
			}
        });
        
        goodsNumberEditText = (EditText)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsNumberEditText"));
        // The watcher copies typed text into goodsNumber and refreshes the total.
        goodsNumberEditText.addTextChangedListener(textWatcher);
    }
    
	@Override
    public void onStart()
	{
		super.onStart();
		if(!initUIFlag)
		{
			waitDialog.show();
	    	// The reply arrives on goodsInfoHandler, which dismisses the wait dialog.
	    	APPayGoodsInfoAdapter goodsInfoAdapter = new APPayGoodsInfoAdapter(goodsInfoHandler, 0);
	    	goodsInfoAdapter.startService();
		}
	}
	
	/**
	 * flag is true only when the goods info loaded, and then data carries the payurl, goods, image
	 * and paymode keys read below. The quantity and submit listeners are attached in both cases,
	 * so on a failed load submit only repeats the message.
	 */
	private void initUI(boolean flag,Bundle data,String message)
	{
		initUIFlag = flag;
		LinearLayout topLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","topLayout"));
		APUinManager uinManager = APUinManager.singleton();
		TextView uinTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","userUinText"));
		uinTextView.setText(uinManager.getUin(this));
		
		if(flag)
		{
			payUrl = data.getString("payurl");
			goodsID = data.getString("goodsid");
			goodsName = data.getString("goodsname");
			goodsPrice = data.getString("goodsprice");
			goodsNumber = data.getString("goodsnumber");
			
			TextView goodsNameText = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsName"));
			goodsNameText.setText(goodsName);
			
			TextView goodsPriceTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsPrice"));
			goodsPriceTextView.setText(goodsPrice);
			
			
			final ImageView goodsImage = (ImageView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsImageView"));
			final String goodsImageUrl = data.getString("goodsimage");
			// The image is downloaded off the main thread, which may not use the network.
			new Thread() {
				public void run() {
					final Bitmap bimage = getBitmapFromURL(goodsImageUrl);
					// post runs the update on the UI thread, where views must be changed. A null
					// bitmap from a failed download leaves the view empty.
					goodsImage.post(new Runnable() {
						public void run() {
							goodsImage.setImageBitmap(bimage);
						}
					});
				}
			}.start();
			LinearLayout goodsNumLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsNumLayout"));
			LinearLayout payNumberLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","payNumberLayout"));
			
			// Mode 1 hides payNumberLayout and shows the quantity read-only. Mode 2 puts the
			// quantity into the editable field and hides goodsNumLayout. Any other mode leaves
			// both layouts as they are.
			int payMode = data.getInt("paymode");
			if(payMode == 1)
			{
				payNumberLayout.setVisibility(View.GONE);
				TextView goodsNumTextView= (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","goodsNumTextView"));
				goodsNumTextView.setMaxLines(5);
				goodsNumTextView.setText(goodsNumber);
			} 
			else if(payMode == 2)
			{

				// Setting the text fires the watcher, which copies it back into goodsNumber and
				// recomputes the total.
				goodsNumberEditText.setText(goodsNumber);
				goodsNumLayout .setVisibility(View.INVISIBLE);
			}
		
			// This must follow the read of goodsPrice above, since refreshCost parses it.
			refreshCost();
			topLayout.setVisibility(View.VISIBLE);
			showTips(false,false,message);
			

		}
		else
		{
			topLayout.setVisibility(View.GONE);
			showTips(true,true,message);
		}
		
		Button minusButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","minusButton"));
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// At "1" (or "0" from an empty field) nothing changes, so this button never takes
				// the quantity below 1. Each setText runs the watcher, which updates the total.
				int number = Integer.parseInt(goodsNumber);
				if(number > 1)
				{
					number--;
					goodsNumber = String.valueOf(number);
					goodsNumberEditText.setText(goodsNumber);
				}
			}
		});
		
		Button addButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","addButton"));
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				int number = Integer.parseInt(goodsNumber);
				number++;
				goodsNumber = String.valueOf(number);
				goodsNumberEditText.setText(goodsNumber);
			}
		});
		
		Button submitButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","submitButton"));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// On a failed load submit only shows the stored message again and sends no order.
				if(flag == true)
				{
					startService("");
				}
				else
				{
					showMessageAlertView("提示",message);
				}
			}
		});
	}
	/**
	 * flag shows or hides the tips area, and the message text is set either way. buttonFlag shows
	 * the balance and pay-center buttons and wires them to open those screens; otherwise it hides
	 * them.
	 */
	private void showTips(boolean flag,boolean buttonFlag,String message)
	{
		LinearLayout tipsLayout = (LinearLayout)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","tipsLayout"));
		TextView tipsTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","tipsTextView"));
		Button queryBalanceButton= (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","queryBalanceButton"));
		Button paycenterButton = (Button)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","paycenterButton"));
		
		tipsTextView.setText(message);
		if(flag)
		{
			tipsLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			tipsLayout.setVisibility(View.GONE);
		}
		
		if(buttonFlag)
		{
			queryBalanceButton.setVisibility(View.VISIBLE);
			paycenterButton.setVisibility(View.VISIBLE);
			
			queryBalanceButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.setClass(APPayGoodsActivity.this,APUserCenterActivity.class);
					startActivity(intent);
				}
			});
			
			paycenterButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					Intent intent = new Intent();
					intent.setClass(APPayGoodsActivity.this,APPayCenterActivity.class);
					startActivity(intent);
				}
			});
		}
		else
		{
			queryBalanceButton.setVisibility(View.GONE);
			paycenterButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The total is quantity times unit price, both parsed as integers. For example, goodsNumber
	 * "3" and goodsPrice "5" give "15", and an empty field (goodsNumber "0") gives "0".
	 */
	private void refreshCost()
	{

		TextView amtTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","amtTextView"));
		int number = Integer.parseInt(goodsNumber);
		int price = Integer.parseInt(goodsPrice);
		amtTextView.setText(String.valueOf(number * price));

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// In this class only payNeedPwdInput starts an activity for a result. A result code of 0
		// with data carrying "pwd" resubmits the order with that password, and other results leave
		// the form as it is.
		if(resultCode==0)
		{             	
			if(data != null)
			{
	      		String securityPwd = data.getExtras().getString("pwd");
	      		startService(securityPwd);
			}
		}
	}

	private void startService(String securityPwd)
	{
		// An emptied field sets goodsNumber to "0", so it is refused here with a prompt. A first
		// attempt sends an empty securityPwd.
		if((goodsNumber == null)||(goodsNumber.equals("0")))
		{
			showMessageAlertView("提示","请输入正确的商品数量");
			return;
		}
		
		waitDialog.show();
    	APPayGoodsAdapter payGoodsAdapter = new APPayGoodsAdapter(payGoodsHandler, 0);
    	payGoodsAdapter.startService(goodsNumber,payUrl,securityPwd);
	}
    /**
     * Opens the security screen with the displayed total as the cost. Its reply comes back through
     * onActivityResult, which resubmits with the entered password.
     */
    protected void payNeedPwdInput()
    {
		Intent intent = new Intent(ApplePay.singleton().GetContext(),APAccountSecurityActivity.class);
	  	String pwdtype = "手机支付密码";
	  	String message = "您设置过手机支付密码，支付前需先进行安全验证";
	  	TextView amtTextView = (TextView)findViewById(APTools.reflectResouce(APGlobalInfo.game_R_className,"id","amtTextView"));
	  	String cost = amtTextView.getText().toString();
	  	intent.putExtra("message", message);
	  	intent.putExtra("pwdtype",pwdtype);
	  	intent.putExtra("amt", "");
	  	intent.putExtra("cost", cost);
	  	intent.putExtra("costunit", "Q点");
	  	startActivityForResult(intent,0);	
    }
	private Handler goodsInfoHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// The code and message are stored before branching so returnApp can report them. Code
			// 0 builds the form. Any other code shows an alert whose button leaves the screen, and
			// a few codes replace the server message with a fixed one.
			waitDialog.dismiss();
			Bundle data = msg.getData();
			int code = data.getInt("resultcode");
			message = data.getString("message");
			resultCode = String.valueOf(code);
			if(code == 0)
			{
				initUI(true,data,message);
			}
			else
			{
				if((code == 1002) || (code == 1018))
				{
					message = "您的登陆态已过期，为保证您的账户安全请返回游戏重新进行支付";
				}
				else if(code == 1023)
				{
					message = "您的订单已过期，为保证您的账户安全请返回游戏重新进行支付";
				}
				showBackAlertView("提示",message);
			}
		}
	};
	
	private Handler payGoodsHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			waitDialog.dismiss();
			Bundle data = msg.getData();
			int code = data.getInt("resultcode");
			message = data.getString("message");
			resultCode = String.valueOf(code);
			if(code == 0)
			{
				// Filling resultData is what makes returnApp report success when the alert's
				// button is pressed.
				resultData.put("goodsid", goodsID);
				resultData.put("goodsnumber",goodsNumber);
				resultData.put("goodsprice",goodsPrice);
				message = String.format("购买%s成功",goodsName);
				showBackAlertView("支付成功",message);
			}
			else if(code == 1205)
			{
				// The entered password comes back through onActivityResult, which submits again.
				payNeedPwdInput();
			}
			else if((code == 10002) || (code == 10003))
			{
				// These branches keep the user on the screen and put the message in the tips area.
				// Only code 1034 also shows the balance and pay-center buttons.
				message = "您设置了消费安全验证，请访问aq.qq.com设置手机支付密码后，再验证支付";
				showTips(true,false,message);
			}
			else if(code == 1035)
			{
				message = "您的消费超过限额，请到pay.qq.com重新设置消费限额后，再进行支付";
				showTips(true,false,message);
			}
			else if(code == 1034)
			{
				message = "您的余额不足，请先充值";
				showTips(true,true,message);
			}
			else if((code == 1002) || (code == 1018))
			{
				message = "您的登陆态已过期，为保证您的账户安全请返回游戏重新支付";
				showTips(true,false,message);
			}
			else if(code == 1023)
			{
				message = "您的订单已过期，为保证您的账户安全请返回游戏重新支付";
				showTips(true,false,message);
			}
			else if(code == 10005)
			{				
				// A wrong password or an unlisted code only raises an alert and keeps the form, so
				// the user can submit again.
				message = "支付密码输入错误，请重新支付";
				showMessageAlertView("提示",message);
			}
			else
			{
				showMessageAlertView("提示",message);
			}
		}
	};
	
	protected TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			// An empty field is stored as "0" so refreshCost can still parse it.
			if(s.length() != 0)
			{
				goodsNumber = s.toString();
			}
			else
			{
				goodsNumber = "0";
			}
			refreshCost();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s,int start,int count,int after)
		{
		}
		@Override
		public void onTextChanged(CharSequence s,int start, int before,int count)
		{
			// start 0 with nothing replaced means text was inserted at the front. If the whole
			// text is then just "0", as when typing 0 into an empty field, it is cleared. Clearing
			// fires afterTextChanged with empty text, which sets goodsNumber to "0".
			if((start == 0) && (before == 0))
			{
				if(s.toString().equals("0"))
				{
					goodsNumberEditText.setText("");
				}
			}
		}
	};
	
	
	/**
	 * Blocks the calling thread until the image is downloaded and decoded; returns null on an
	 * IOException, which leaves the image view empty. The stream and connection are released.
	 */
	public static Bitmap getBitmapFromURL(String src)
	{
		try
		{
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			return bitmap;
			} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}
	}
	private void returnApp()
	{
		finish();
		// Report the result to the caller only when this screen was the entry point
		ApplePay.APLaunchRootViewOption firstLaunchView = ApplePay.singleton().firstLaunchView;
		if(firstLaunchView == ApplePay.APLaunchRootViewOption.APPayGoodsView)
		{
			// Non-empty data means a purchase succeeded in this instance. Otherwise the last
			// resultCode and message are reported, "-1" and empty if no reply ever arrived.
			if((resultData == null)||(resultData.size() == 0))
			{
				APPayGoodsService.failure(resultCode, message);
			}
			else
			{
				APPayGoodsService.success("0",resultData);
			}
		}
	}
	/**
	 * Back dismisses the wait dialog and leaves through returnApp. Every key returns false without
	 * calling super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			waitDialog.dismiss();
			returnApp();
	    }
	    return false;
	}
	
	/**
	 * Pressing the dialog's single button closes it and leaves the screen through returnApp.
	 */
	protected void showBackAlertView(String title,String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setPositiveButton("确定",new DialogInterface.OnClickListener()
		{  
			public void onClick(DialogInterface dialog,int which)
			{
				dialog.cancel();
				returnApp();
			}
		});
     	builder.setTitle(title);
     	builder.setMessage(message);
     	AlertDialog messageAlertDialog = builder.create();
     	messageAlertDialog.show();
		
	}
}
