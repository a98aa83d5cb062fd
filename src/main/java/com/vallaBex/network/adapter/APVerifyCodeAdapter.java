/*
 * Downloads a verification image and its session for the caller. startService adds a random p
 * value, loads params into netModel and starts the call. On resultcode 0, receiveSuccess
 * Base64-decodes the image and reads the session. The Bundle sent to the Handler carries
 * resultcode, message, image and vs.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class APVerifyCodeAdapter extends APBaseNetAdapter {

	public APVerifyCodeAdapter(Handler ha, int targetCode) {
		super(ha,targetCode);
		//下载验证码
		setRequestUrl("http://203.0.113.10/cgi-bin/app/get_verify_image.cgi", 
				"http://203.0.113.11/cgi-bin/app/get_verify_image.cgi",
				"https://storefront-api.example/cgi-bin/app/get_verify_image.cgi");
	}
	
	/**
	 * 请求验证码图片，p为随机数
	 */
	public void startService()
	{				
		// Math.random() lies in [0,1), so the rounded value ranges from 1987 to 2987 inclusive;
		// 0.5 gives 2487. A fresh value is drawn on each call.
		int random = (int)Math.round(Math.random()*(1000)+1987);
		params.put("p", Integer.toString(random));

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
		// On a nonzero code or a parse failure, image is null and vs is "".
		String session = "";
		byte[] verifyImage = null;
		
		try 
		{
			JSONObject jsonObject = new JSONObject(resultData);
			
			code = Integer.parseInt(jsonObject.getString("resultcode"));
			message = jsonObject.getString("message");
			if (code == 0)
			{
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				session = resultinfo.getString("session");
				verifyImage = Base64.decode(resultinfo.getString("image"));
			}

		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		Message msg = new Message();
		Bundle b = new Bundle();
	
		msg.what = targetCode;
		b.putInt("resultcode", code);
		b.putByteArray("image", verifyImage);
		b.putString("vs", session);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}

}
