/*
 * Requests a payment token for a game purchase and reports it, or a follow-up URL, to a Handler.
 * startService encodes routing data from the selected zone and channel into pit, sets omd by
 * comparing the logged-in uin with payUin, and sends both uins with the offer and source ids.
 * receiveSuccess branches on resultcode: 0 may yield token_id, while 10001 and 10004 yield the
 * cgiurl from resultinfo. The posted Bundle carries resultcode, message and requesturl.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APLog;
import com.vallaBex.tool.APUinManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class APTenpayGameAdapter extends APBaseNetAdapter {

	public APTenpayGameAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		setRequestUrl("http://203.0.113.12/cgi-bin/uniform_pay3g.fcg", 
				"http://203.0.113.13/cgi-bin/uniform_pay3g.fcg",
				"https://billing-portal.example/cgi-bin/uniform_pay3g.fcg");
	}

	public void startService(String saveNumber,String payUin)
	{
		APDataInterface dataInterface = APDataInterface.singleton();
		APAppDataInterface appDataInterface = APAppDataInterface.singleton();
				
		String zoneID = dataInterface.getSelectedZoneid();
	
		String extend = String.format("uni_routeid=%s&channel_id=%s", zoneID,appDataInterface.getChannelid());
		APLog.i("APTenpayGameAdapter pit",extend);
		String pit = "";
		try {
			// If encoding fails, pit stays empty.
			pit = URLEncoder.encode(extend,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}	

		String omd;
		APUinManager uinManager = APUinManager.singleton();
		String uin = uinManager.getUin(this);
		// Calling equals on the logged-in uin means a null payUin gives omd "2". omd is "1" only
		// when the payer is the logged-in user.
		if (uin.equals(payUin))
		{
			omd = "1";
		}
		else
		{
			omd = "2";
		}
		
		params.put("login_uin", uin);
		params.put("pn", payUin);
		params.put("omd", omd);		
		params.put("om", saveNumber);
		params.put("pit", pit);
			
		params.put("sc", appDataInterface.getOfferid());
		params.put("uni_source", appDataInterface.getSourcePlatformid());
		params.put("sch", "4");
		params.put("ch", "3");	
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
		// This local shadows any inherited requestUrl. It stays "" unless resultcode is 10001 or
		// 10004.
		String requestUrl = "";
		Bundle b = new Bundle();
		
		try{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode = Integer.parseInt(jsonObject.getString("resultcode"));
			message = jsonObject.getString("message");
			requestUrl = "";
			
			if(resultCode == 0){
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				JSONObject optional = resultinfo.getJSONObject("optional");
				
				int status = Integer.parseInt(optional.getString("status"));
				// token_id is added only when status is also 0.
				if (0 == status)
				{
					String tokenid = optional.getString("msg");	
					b.putString("token_id", tokenid);	
				}
			}
			else if(resultCode == 10001 || resultCode == 10004)
			{
				JSONObject resultinfo = jsonObject.getJSONObject("resultinfo");
				// For these two codes, the reply's cgiurl is passed on as requesturl.
				requestUrl = resultinfo.getString("cgiurl");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);
		// requesturl is present even when no cgiurl was read (then it is empty), so receivers need
		// not check for a missing key.
		b.putString("requesturl", requestUrl);

		msg.setData(b);
		handler.sendMessage(msg);
	}
}
