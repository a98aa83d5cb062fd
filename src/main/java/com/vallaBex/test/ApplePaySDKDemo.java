/*
 * Runs a demo screen for a payment SDK: it reads uin and skey from the launching intent,
 * configures the ApplePay class with source platform pf and an operator string, and registers
 * itself as the delegate of four services. Each of seven buttons first calls setParams, which
 * rebuilds transInfo and zoneInfo, then hands those maps to one service's Launch method, sometimes
 * with a typed amount or payGoodsToken. Results come back through the callback methods below,
 * which write to the two text views or show a toast. The maps are shared fields, so every launch
 * uses whatever the latest setParams call built.
 */
package com.vallaBex.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Veldevio.mobile.R;
import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayCenterService;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.api.APPayGoodsService;
import com.vallaBex.api.APUserCenterService;
import com.vallaBex.api.IAPPayCenterServiceCallBack;
import com.vallaBex.api.IAPPayGameServiceCallBack;
import com.vallaBex.api.IAPPayGoodsServiceCallBack;
import com.vallaBex.api.IAPUserCenterServiceCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApplePaySDKDemo extends Activity implements
		IAPPayCenterServiceCallBack, IAPPayGameServiceCallBack,
		IAPUserCenterServiceCallBack, IAPPayGoodsServiceCallBack {

	private TextView result1;
	private TextView result2;
	private EditText amtEditText;
	/**
	 * Filled only in onCreate from the intent extras; setParams copies both into transInfo while
	 * pf equals huyux8.
	 */
	private String uin;
	private String skey;
	private final String appid = "YOUR_OFFER_ID";
	private final String operatorString = "";
	private final String accessToken = "YOUR_ACCESS_TOKEN";
	private final String openid = "YOUR_OPENID";
	private String payGoodsToken = "YOUR_PAY_GOODS_TOKEN";
	private final String openMobile = "openmobile_android";
	private final String huyux8 = "huyu_m";
	/**
	 * pf starts as huyux8 and nothing here reassigns it, so setParams takes the skey/uin branch;
	 * the access_token/openid branch runs only if pf is set to openMobile.
	 */
	private String pf = huyux8;

	/**
	 * Both maps are null until the first button click, and each click replaces them with new
	 * objects through setParams.
	 */
	private List<HashMap<String, String>> zoneInfo;
	private HashMap<String, String> transInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aj_friendlist);

		Intent intent = this.getIntent();
		Bundle extras = intent.getExtras();
		uin = extras.getString("uin");
		skey = extras.getString("skey");

		final Button payGameWithAmtBtn = (Button) findViewById(R.id.button1);
		final Button payGameWithAmtAndZoneBtn = (Button) findViewById(R.id.button2);
		final Button payGameBtn = (Button) findViewById(R.id.button3);
		final Button payGameWithZoneBtn = (Button) findViewById(R.id.button4);
		final Button payCenterBtn = (Button) findViewById(R.id.button5);
		final Button userCenterBtn = (Button) findViewById(R.id.button6);
		amtEditText = (EditText)findViewById(R.id.editText1);
		
		result1 = (TextView) findViewById(R.id.textView1);
		result2 = (TextView) findViewById(R.id.textResult2);


		// The SDK is set up once here, before any button can launch a view, with the application
		// context rather than the activity.
		ApplePay.Initialize(this.getApplicationContext());
		ApplePay.SetSourcePlatform(pf);

		ApplePay.SetPhoneCardOperator(operatorString);

		// Registering this activity with all four services routes their results to the callback
		// methods below.
		APPayGameService.SetDelegate(this);
		APUserCenterService.SetDelegate(this);
		APPayCenterService.SetDelegate(this);
		APPayGoodsService.SetDelegate(this);

		payGameWithAmtBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// false gives a single zone with id 1 and an empty name; the trimmed field text,
				// possibly empty, goes in as the amount.
				setParams(false);
				String amt = amtEditText.getText().toString().trim();
				APPayGameService.LaunchSaveCurrencyView(transInfo, zoneInfo,
						amt);
			}
		});

		payGameWithAmtAndZoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// true gives two named zones, with ids 2 and 1.
				setParams(true);
				String amt = amtEditText.getText().toString().trim();
				APPayGameService.LaunchSaveCurrencyView(transInfo, zoneInfo,
						amt);
			}
		});

		payGameBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setParams(false);

				// This overload passes no amount, unlike the first two buttons.
				APPayGameService.LaunchSaveCurrencyView(transInfo, zoneInfo);
			}
		});

		payGameWithZoneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setParams(true);
				APPayGameService.LaunchSaveCurrencyView(transInfo, zoneInfo);
			}
		});

		payCenterBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setParams(false);
				APPayCenterService.LaunchSaveAccountView(transInfo, zoneInfo);
			}
		});

		userCenterBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setParams(false);
				APUserCenterService.LaunchUserCenterView(transInfo, zoneInfo);
				
			}
		});
		
		Button payGoodsBtn = (Button)findViewById(R.id.button7);
		payGoodsBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setParams(false);
				// payGoodsToken keeps its initial value, as nothing in this class changes it.
				APPayGoodsService.LaunchPayGoodsView(transInfo, zoneInfo, payGoodsToken);
			}
		});

		Date date = new Date();
		// getTime is in milliseconds, so integer division by 1000 drops the fraction: 12345 ms
		// logs 12.
		Log.i("ApplePay", "ts | " + date.getTime() / 1000);

	}

	/**
	 * Builds fresh request maps: credentials chosen by pf, then offerid, channelid and three
	 * preset amounts, which every call adds. With isShowZoneName true the zone list ends as [zone
	 * 2, zone 1], since bZoneInfo is added inside the else and aZoneInfo after it; with false it
	 * holds one zone, id 1 with an empty name.
	 */
	private void setParams(boolean isShowZoneName) {
		transInfo = new HashMap<String, String>();
		zoneInfo = new ArrayList<HashMap<String, String>>();

		if (pf.equals(huyux8)) {
			transInfo.put("skey", skey);

			transInfo.put("uin", uin);


		} else if (pf.equals(openMobile)) {
			transInfo.put("access_token", accessToken);
			transInfo.put("openid", openid);
		}
		transInfo.put("offerid", appid);
		transInfo.put("channelid", "2001");

		HashMap<String, String> aZoneInfo = new HashMap<String, String>();
		if (!isShowZoneName) {
			aZoneInfo.put("zoneid", "1");
			aZoneInfo.put("zonename", "");
		} else {
			aZoneInfo.put("zonename", "游戏服务器1");
			aZoneInfo.put("zoneid", "1");

			HashMap<String, String> bZoneInfo = new HashMap<String, String>();
			bZoneInfo.put("zonename", "游戏服务器2");
			bZoneInfo.put("zoneid", "2");

			zoneInfo.add(bZoneInfo);
		}

		zoneInfo.add(aZoneInfo);

		transInfo.put("amt1", "100");
		transInfo.put("amt2", "200");
		transInfo.put("amt3", "1000");

	}

	/**
	 * Reads values under the keys "1" to n, where n is the map size, and joins them one per line:
	 * {"1":"a","2":"b"} shows "\n1:a\n2:b". A key missing from that range prints as null.
	 */
	@Override
	public void PayGameServiceSuccess(String resultcode,
			HashMap<String, String> successInfo) {
		result1.setText(resultcode);

		int num = successInfo.size();
		String allValue = "";

		for (int i = 1; i <= num; i++) {
			String key = Integer.toString(i);
			allValue += ("\n" + Integer.toString(i) + ":" + successInfo.get(key));
		}

		result2.setText(allValue);
	}

	@Override
	public void PayGameServiceFailure(String resultcode, String message) {
		String result = String.format("code:%s message:%s", resultcode, message);
		Toast.makeText(this, "payGame call back | " + result, Toast.LENGTH_LONG).show();
	}

	@Override
	public void UserCenterServiceCallBack() {
		Toast.makeText(this, "userCenter call back", Toast.LENGTH_LONG).show();
	}

	@Override
	public void PayCenterServiceCallBack() {
		Toast.makeText(this, "payCenter call back", Toast.LENGTH_LONG).show();
	}

	/**
	 * Any of the three keys the map lacks is formatted as null in the result text.
	 */
	@Override
	public void PayGoodsServiceSuccess(String resultcode,
			HashMap<String, String> successInfo) {
		result1.setText(resultcode);
		
		String goodsID = successInfo.get("goodsid");
		String goodsPrice = successInfo.get("goodsprice");
		String goodsNumber = successInfo.get("goodsnumber");

		String result = String.format("goodsID:%s,goodsPrice:%s,goodsNumber:%s",goodsID,  goodsPrice,  goodsNumber);
		result2.setText(result);
	}

	@Override
	public void PayGoodsServiceFailure(String resultcode, String message) {
		String result = String.format("code:%s message:%s", resultcode, message);
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

	/**
	 * Only shows a fixed toast; nothing here returns to a login screen.
	 */
	@Override
	public void PayGameNeedLogin() {
		Toast.makeText(this, "登录票据过期，请重新登录", Toast.LENGTH_LONG).show();
	}

}
