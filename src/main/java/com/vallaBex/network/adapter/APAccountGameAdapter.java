/*
 * Runs a save request that may need a second, password-protected step. startService sends the
 * amount through the request model, and receiveSuccess posts the resultcode, the error text and,
 * for codes 10001 or 10004, a follow-up URL from the reply. The caller can then call
 * startServiceWithSecurity with that URL, the code and a password. That call resends the same
 * parameter map with the password under a key chosen by the code. The offer id from
 * APAppDataInterface is formatted into every candidate URL when the adapter is built.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class APAccountGameAdapter extends APBaseNetAdapter
{
	/**
	 * Password key used for every code except 10004.
	 */
	private final String PHONE_KEY = "phonemb_pwd";
	private final String ACCOUNT_KEY = "acct_passwd";

	public APAccountGameAdapter(Handler handler, int target)
	{
		super(handler, target);
		String offerid = APAppDataInterface.singleton().getOfferid();
		// The offer id is read once here, so it must be set before this adapter is constructed.
		String devUrl = String.format("http://sandbox.api.gamepay.example/v1/r1/%s/app_save", offerid);
		String testUrl = String.format("http://sandbox.api.gamepay.example/v1/r1/%s/app_save", offerid);
		String releaseUrl = String.format("https://api.gamepay.example/v1/r1/%s/app_save", offerid);
		this.setRequestUrl(devUrl, testUrl, releaseUrl);
	}

	public void startService(String amt)
	{
		this.netModel.setUnipayGameParams(params, amt);
		this.startNetWork();
	}

	public void startServiceWithSecurity(String securityUrl, int resultCode, String password)
	{
		String securityKey = this.PHONE_KEY;
		// Example: code 10004 sends the password as acct_passwd, while 10001 sends it as
		// phonemb_pwd.
		if(resultCode == 10004)
		{
			securityKey = this.ACCOUNT_KEY;
		}
		// Replaces the environment URL chosen in the constructor, so any later startService call
		// on this instance also goes to securityUrl.
		this.requestUrl = securityUrl;
		// params still holds the entries from the earlier startService call, so the second request
		// carries them plus the password.
		params.put(securityKey, password);
		this.netModel.setUnipayParams(params);
		this.startNetWork();
	}

	public void receiveSuccess(String resultData)
	{
		int resultCode = -1;
		String message = netFormatError;
		// An empty string, not null, is posted when the code has no follow-up URL.
		String requestUrl = "";
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode= Integer.parseInt(jsonObject.getString("resultcode"));
			JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
			// The message is read from resultinfo.error rather than a top-level message field.
			message = resultInfo.getString("error");
			if(resultCode == 10001 || resultCode == 10004)
			{
				requestUrl = resultInfo.getString("cgiurl");
			}
		}catch (JSONException e)
		{
			e.printStackTrace();
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);
		b.putString("requesturl", requestUrl);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
