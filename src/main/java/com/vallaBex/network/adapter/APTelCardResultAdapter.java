/*
 * Queries the outcome of a phone card payment by serial number. startService puts the serial into
 * params, loads them into netModel and starts the call. receiveSuccess reads resultcode and
 * message, and on 0 replaces message with the optional msg and adds status. The Bundle goes to the
 * Handler under targetCode.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

//手机卡结果查询

public class APTelCardResultAdapter extends APBaseNetAdapter {

	public APTelCardResultAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		setRequestUrl("http://203.0.113.10/cgi-bin/app/phonecard_result.cgi", 
				"http://203.0.113.11/cgi-bin/app/phonecard_result.cgi",
				"https://storefront-api.example/cgi-bin/app/phonecard_result.cgi");
	}
	
	public void startService(String serial)
	{
		params.put("serial", serial);

		netModel.setPayParams(params);
		
		startNetWork();
	}

	/**
	 * 接受成功，返回数据
	 * @param resultData
	 */
	@Override
	public void receiveSuccess(String resultData) {
		
		int resultCode = -1;
		String message = netFormatError;
		String status = "0";
		
		try{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			// The top-level message is read before branching, so a nonzero resultcode still
			// reports the server's text.
			message = jsonObject.getString("message");

			if(resultCode == 0){
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				JSONObject optional = resultinfo.getJSONObject("optional");
				
				message = optional.getString("msg");
				// status is sent only with resultcode 0. On other codes the "0" default is not
				// added.
				status = optional.getString("status");
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = targetCode;
		b.putInt("resultcode", resultCode);
		if (resultCode == 0)
		{
			b.putString("status", status);
		}
		b.putString("message", message);	
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
