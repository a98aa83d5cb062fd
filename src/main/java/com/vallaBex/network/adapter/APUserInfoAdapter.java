/*
 * Fetches the current user's information and stores it through a platform model. startService
 * loads params into netModel and starts the call. On resultcode 0, receiveSuccess passes the whole
 * JSON object to an APUserInfoModel created by the ApplePay singleton's platform. The Handler
 * receives only resultcode and message; the user data itself is not in the Bundle.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.ApplePay;
import com.vallaBex.network.response.APUserInfoModel;

import org.json.JSONObject;

public class APUserInfoAdapter extends APBaseNetAdapter {

	public APUserInfoAdapter(Handler ha, int targetCode) {
		super(ha,targetCode);
		setRequestUrl("http://203.0.113.10/cgi-bin/app/get_user_information.cgi", 
				"http://203.0.113.11/cgi-bin/app/get_user_information.cgi",
				"https://storefront-api.example/cgi-bin/app/get_user_information.cgi");
	}
	
	/**
	 * 获取用户信息
	 */
	public void startService()
	{				
		netModel.setPayParams(params);
		
		startNetWork();
	}
	

	/**
	 * 接受成功，返回数据
	 * @param resultData
	 */
	@Override
	public void receiveSuccess(String resultData) {
		int code = -1;
		String message = netFormatError;
		try 
		{
			// An empty body skips parsing, and the reply reports -1 with netFormatError.
			if (resultData.length() > 0)
			{
				JSONObject jsonObject = new JSONObject(resultData);
				code = Integer.parseInt(jsonObject.getString("resultcode"));
				message = jsonObject.getString("message");
				if (code == 0)
				{
					//解析用户信息
					ApplePay applePay = ApplePay.singleton();
					APUserInfoModel userInfoModel = applePay.getAppPlatform().CreateUserInfoModel();
					userInfoModel.analyzeResponse(jsonObject);

				}
			}
		} 
		catch (Exception e) 
		{
			// Catching Exception also covers number-format errors and failures inside
			// analyzeResponse. Any of them resets the reply to -1 and netFormatError, even if code
			// had already been read.
			code = -1;
			message = netFormatError;
			e.printStackTrace();
		}
		
		Message msg = new Message();
		Bundle b = new Bundle();
	
		msg.what = targetCode;
		b.putInt("resultcode", code);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}

}
