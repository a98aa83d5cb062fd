/*
 * Submits a card number and card password to the card payment endpoint. startService fills params
 * with the card data, the vs/vc pair and fixed option values. It gives the map to both the card
 * request model and the base request model, then starts the request. On resultcode 0,
 * receiveSuccess posts the resultinfo.optional value as savenum along with the code and message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.ApplePay;
import com.vallaBex.network.request.APRequestQCardModel;

import org.json.JSONException;
import org.json.JSONObject;

public class APCardAccountAdapter extends APBaseNetAdapter
{
	/**
	 * A second request model that receives the same map as netModel.
	 */
	private APRequestQCardModel requestModel;
	public APCardAccountAdapter( Handler handler, int target)
	{
		super(handler, target);
		this.setRequestUrl("http://203.0.113.12/cgi-bin/uniform_pay3g.fcg",
				"http://203.0.113.13/cgi-bin/uniform_pay3g.fcg",
				"https://portal.cardpay.example/cgi-bin/uniform_pay3g.fcg");
		ApplePay applePay = ApplePay.singleton();
		this.requestModel = applePay.getAppPlatform().CreateRequestQCardModel();
	}

	public void startService(String cardNum, String cardPwd, String saveType, String vs, String vc)
	{
		params.put("pn", cardNum);
		params.put("qkpwd", cardPwd);
		params.put("sc", saveType);
		// Unlike the other adapters, vs and vc are put without a null check.
		params.put("vs", vs);
		params.put("vc", vc);
		// These option values are fixed and sent on every call.
		params.put("om", "0");
		params.put("omd", "1");
		params.put("ch", "6");
		params.put("rq", "1");

		// Both models receive the map before startNetWork, which is the order the request depends
		// on.
		this.requestModel.setParams(params);
		this.netModel.setPayParams(params);
		this.startNetWork();
	}
	
	public void receiveSuccess(String resultData)
	{
		int resultCode = -1;
		String message = this.netFormatError;
		String saveNum = null;
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode= Integer.parseInt(jsonObject.getString("resultcode"));	
			if(resultCode == 0)
			{
				// optional is read only on success, before the message.
				saveNum = jsonObject.getJSONObject("resultinfo").getString("optional");
			}
			message = jsonObject.getString("message");
		}catch (JSONException e)
		{
			e.printStackTrace();
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", resultCode);
		// The savenum key exists in the bundle only when the code is 0.
		if(resultCode==0)
		{
			b.putString("savenum", saveNum);
		}
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
