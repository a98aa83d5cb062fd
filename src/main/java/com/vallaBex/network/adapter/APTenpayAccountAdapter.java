/*
 * Requests a payment token for an account top-up and forwards it to a Handler. The constructor
 * obtains an APRequestTenpayModel from the ApplePay singleton's platform. startService fills
 * params, hands them with the payer to that model and then to netModel, and starts the call.
 * receiveSuccess adds token_id only when both resultcode and the optional status are 0.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.ApplePay;
import com.vallaBex.network.request.APRequestTenpayModel;
import com.vallaBex.tool.APUinManager;

import org.json.JSONException;
import org.json.JSONObject;

public class APTenpayAccountAdapter extends APBaseNetAdapter {

	/**
	 * Created once in the constructor and given the params on each startService call.
	 */
	private APRequestTenpayModel requestModel;
	
	public APTenpayAccountAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		setRequestUrl("http://203.0.113.12/cgi-bin/uniform_pay3g.fcg", 
				"http://203.0.113.13/cgi-bin/uniform_pay3g.fcg",
				"https://billing-portal.example/cgi-bin/uniform_pay3g.fcg");
		
		ApplePay applePay = ApplePay.singleton();
		requestModel = applePay.getAppPlatform().CreateRequestTenpayModel();
	}

	public void startService(String saveNumber,String payUin,String saveType)
	{
		String omd;
		// A null payUin becomes "" so the equals call below cannot throw.
		if (payUin == null)
		{
			payUin = "";
		}
		APUinManager uinManager = APUinManager.singleton();
		// omd is "1" when the payer matches the uin from APUinManager and "2" otherwise, including
		// when the payer is empty.
		if (payUin.equals(uinManager.getUin(this)))
		{
			omd = "1";
		}
		else
		{
			omd = "2";
		}
		
		params.put("omd", omd);
		params.put("om", saveNumber);
		params.put("ch", "3");	
		params.put("rq", "1");	
		
		params.put("sch", "4");
		params.put("sc", saveType);
		
		// Both models receive the same params map, requestModel first.
		requestModel.setParams(params,payUin);
		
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
		Bundle b = new Bundle();
		String message = netFormatError;
		
		try{
			JSONObject jsonObject = new JSONObject(resultData);
			// message is read before resultcode. A reply without message therefore skips the
			// resultcode parse and reports -1.
			message = jsonObject.getString("message");
			resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			
			if(resultCode == 0){
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				JSONObject optional = resultinfo.getJSONObject("optional");
				
				// The token travels in the msg field when status is 0. For any other status, only
				// resultcode and message are sent.
				int status = Integer.parseInt(optional.getString("status"));
				if (0 == status)
				{
					String tokenid = optional.getString("msg");	
					b.putString("token_id", tokenid);	
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);	
		msg.setData(b);
		handler.sendMessage(msg);
	}
	
	


}
