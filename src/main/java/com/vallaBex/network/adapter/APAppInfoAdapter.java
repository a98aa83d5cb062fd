/*
 * Fetches app information. startService sends the shared parameters through the request model's
 * unipay formatting. On resultcode 0, receiveSuccess gives the whole JSON reply to an app-info
 * model created by the platform factory. Any exception, including one from that model's parsing,
 * resets the result to -1 and the format error before the handler is notified.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.ApplePay;
import com.vallaBex.network.response.APAppInfoModel;

import org.json.JSONObject;

public class APAppInfoAdapter extends APBaseNetAdapter
{
	public APAppInfoAdapter(Handler ha, int targetCode)
	{
		super(ha, targetCode);	
		this.setRequestUrl("http://sandbox.api.gamepay.example/cgi-bin/qz_buy_page.fcg",
				"http://sandbox.api.gamepay.example/cgi-bin/qz_buy_page.fcg",
				"https://api.gamepay.example/cgi-bin/qz_buy_page.fcg");
	}

	public void startService()
	{
		this.netModel.setUnipayParams(params);
		this.startNetWork();
	}

	public void receiveSuccess(String resultData)
	{
		int code = -1;
		String message = this.netFormatError;
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			code = Integer.parseInt(jsonObject.getString("resultcode"));
			JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
			// error is read before the code is checked, so a reply without it fails even when the
			// code is 0.
			message = resultInfo.getString("error");
			if(code == 0)
			{
				ApplePay applePay = ApplePay.singleton();
				APAppInfoModel appInfoModel = applePay.getAppPlatform().CreateAppInfoModel();
				appInfoModel.analyzeResponse(jsonObject);
			}			
		}catch (Exception e)
		{
			// Exception is caught, not only JSONException, so a number-format or analyzeResponse
			// failure also becomes -1. The handler never sees 0 after a failed parse.
			code = -1;
			message = this.netFormatError;
			e.printStackTrace();
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", code);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
