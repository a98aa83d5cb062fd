/*
 * Submits a phone card payment and reports the outcome to a Handler. startService derives two
 * amounts from the card value, fills the inherited params, loads them into netModel and starts the
 * call. receiveSuccess parses the JSON reply. Only a resultcode of 0 adds status and serialno and
 * replaces message with the optional msg.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APGlobalInfo;

import org.json.JSONException;
import org.json.JSONObject;

//手机账号

public class APTelCardAccountAdapter extends APBaseNetAdapter {

	public APTelCardAccountAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		setRequestUrl("http://203.0.113.12/cgi-bin/uniform_pay3g.fcg", 
				"http://203.0.113.13/cgi-bin/uniform_pay3g.fcg",
				"https://billing-portal.example/cgi-bin/uniform_pay3g.fcg");
	}

	public void startService(String cardNum,String cardPwd,String cardValue,String cardOperation)
	{
		// cardValue must be a decimal integer string. For "50", cardamt becomes "5000" (times 100)
		// and om becomes "500" (times 10).
		int num = Integer.parseInt(cardValue);
		String cardAmt = Integer.toString(num*100);
		String om = Integer.toString(num*10);
		
		params.put("pn", cardNum);
		params.put("pwd", cardPwd);
		params.put("cardamt", cardAmt);
		params.put("om", om);
		params.put("sch", cardOperation);
		// sc is taken from the static APGlobalInfo.QDServiceCode rather than from a caller
		// argument.
		params.put("sc", APGlobalInfo.QDServiceCode);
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
		String message = netFormatError;
		// status and serialno reach the Bundle only when resultcode is 0, so these defaults are
		// never sent.
		String status = "0";
		String serialno = null;
		
		try{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			
			if(resultCode == 0){
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				JSONObject optional = resultinfo.getJSONObject("optional");
				// All three success values come from resultinfo.optional. On a nonzero resultcode,
				// nothing from the reply replaces message.
				message = optional.getString("msg");
				status = optional.getString("status");
				serialno = optional.getString("serialno");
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
			b.putString("serialno", serialno);
		}
		b.putString("message", message);	
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
}
