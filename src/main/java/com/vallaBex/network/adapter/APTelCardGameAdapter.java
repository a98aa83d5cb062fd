/*
 * Submits a phone card payment tied to the selected game zone and channel. startService builds a
 * routing string from the APDataInterface and APAppDataInterface singletons, URL-encodes it into
 * pit, derives the amounts using the app rate, loads params into netModel and starts the call.
 * receiveSuccess parses the reply and posts resultcode and message, plus status and serialno on
 * success, to the Handler under targetCode.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class APTelCardGameAdapter extends APBaseNetAdapter {
	
	public APTelCardGameAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		setRequestUrl("http://203.0.113.12/cgi-bin/uniform_pay3g.fcg", 
				"http://203.0.113.13/cgi-bin/uniform_pay3g.fcg",
				"https://billing-portal.example/cgi-bin/uniform_pay3g.fcg");
	}

	public void startService(String cardNum,String cardPwd,String amt,String operation)
	{
		APDataInterface dataInterface = APDataInterface.singleton();
		APAppDataInterface appDataInterface = APAppDataInterface.singleton();
			
		String zoneID = dataInterface.getSelectedZoneid();
	
		// For zone "3" and channel "x" this gives "uni_routeid=3&channel_id=x". The whole string
		// is encoded so its = and & survive as one parameter value.
		String extend = String.format("uni_routeid=%s&channel_id=%s", zoneID,appDataInterface.getChannelid());
		APLog.i("APTelCardGameAdapter pit",extend);
		String pit = "";
		try {
			// If encoding fails, pit is sent as an empty string.
			pit = URLEncoder.encode(extend,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}				
		
		
		int num = Integer.parseInt(amt);
		int rate = appDataInterface.getAppRate();
		// om uses the app's configured rate rather than a fixed factor: amt "50" with rate 10
		// gives cardamt "5000" and om "500".
		String cardAmt = Integer.toString(num*100);
		
		String om = Integer.toString(num*rate);
		
		
		params.put("pn", cardNum);
		params.put("pwd", cardPwd);
		params.put("cardamt", cardAmt);
		params.put("om", om);
		params.put("sch", operation);
		params.put("pit", pit);
		params.put("sc", appDataInterface.getOfferid());
		params.put("uni_source", appDataInterface.getSourcePlatformid());
		params.put("ch", "12");
		params.put("rq", "1");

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
		String status = "0";
		String serialno = null;
		String message = netFormatError;

		try{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			// resultinfo is read before branching. A reply lacking it jumps to the catch even for
			// error codes, keeping the parsed resultcode but leaving message at netFormatError.
			JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
			requestUrl = "";

			if(resultCode == 0){
				
				JSONObject optional = resultinfo.getJSONObject("optional");
				message = optional.getString("msg");
				status = optional.getString("status");
				serialno = optional.getString("serialno");
			}else{
				// On a nonzero code, the top-level message is reported instead of the optional
				// msg.
				message = jsonObject.getString("message");
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);	
		if (resultCode == 0)
		{
			b.putString("status", status);
			b.putString("serialno", serialno);
		}
		msg.setData(b);
		handler.sendMessage(msg);
	}

}
