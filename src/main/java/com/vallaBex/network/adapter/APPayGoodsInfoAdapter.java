/*
 * Requests goods details for a payment and turns the JSON reply into a Bundle posted to the
 * caller's Handler. startService loads the inherited params into netModel and starts the network
 * call, and receiveSuccess later handles the reply body. When ret is 0, the buy URL is URL-encoded
 * and the star-separated goods fields are split into separate keys. Otherwise the server's msg
 * replaces the default error text. The posted Message uses targetCode as what and carries
 * resultcode and message.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayGoodsInfoAdapter extends APBaseNetAdapter {

	public APPayGoodsInfoAdapter(Handler handler, int targetCode) {
		super(handler,targetCode);
		
		String devUrl ="http://203.0.113.10/wap/happyfarm/wap_goods_info.php";  
		String testUrl ="http://203.0.113.11/wap/happyfarm/wap_goods_info.php";   
		String releaseUrl = "https://storefront-api.example/wap/happyfarm/wap_goods_info.php";
		
		setRequestUrl(devUrl, testUrl, releaseUrl);
	}

	public void startService()
	{
		// Parameters go into netModel first so they are in place when startNetWork begins the
		// call.
		netModel.setPayGoodsRequest(params);
		
		startNetWork();
	}
	
	
	/**
	 * 接受成功，返回数据
	 * @param resultData
	 */
	@Override
	public void receiveSuccess(String resultData) {
		Message msg = new Message();
		Bundle b = new Bundle();
		// These defaults are what the handler receives if parsing fails before ret is read:
		// resultcode -1 with netFormatError.
		String message = netFormatError;
		int code = -1;

		try {
			JSONObject jsonObject = new JSONObject(resultData);
			JSONObject info = jsonObject.getJSONObject("ret_info");
			// ret arrives as a string inside ret_info and is parsed to an int. Only 0 selects the
			// branch that reads goods data.
			code = Integer.parseInt(info.getString("ret"));
			
			if(code == 0){
				String payUrl = jsonObject.getString("buy_url");
				String encodeUrl = "";
				try {
					// The buy URL is percent-encoded so it travels as a single value. If encoding
					// fails, payurl stays the empty string.
					encodeUrl = URLEncoder.encode(payUrl,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}				
				int payMode = Integer.parseInt(info.getString("appmode"));
				String payItem = info.getString("goods");
				// goods is star-separated, and split takes a regex, so the star is escaped. For
				// "1001*6*2" the id is "1001", the price "6" and the number "2".
				String []payItemArray = payItem.split("\\*");
				String goodsID = payItemArray[0];
				String goodsPrice = payItemArray[1];
				String goodsNumber = payItemArray[2];
				String goodsImage = info.getString("goodsurl");
				String goodsMeta = info.getString("goodsmeta");
				// Only the first star-separated field of goodsmeta, the name, is kept.
				String[] goodsMetaArray = goodsMeta.split("\\*");
				String goodsName = goodsMetaArray[0];
				
				b.putInt("paymode", payMode);
				b.putString("payurl", encodeUrl);	
				b.putString("goodsprice", goodsPrice);	
				b.putString("goodsnumber", goodsNumber);
				b.putString("goodsimage", goodsImage);	
				b.putString("goodsname", goodsName);
				b.putString("goodsid", goodsID);
			}else{
				// On a nonzero ret, no goods keys are added and only the server text is reported.
				message = info.getString("msg");
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		msg.what = targetCode;
		
		// resultcode and message are added on both branches, so a receiver can check resultcode
		// before reading any goods keys.
		b.putInt("resultcode", code);
		b.putString("message", message);		
		
		msg.setData(b);
		handler.sendMessage(msg);
	}	

}
