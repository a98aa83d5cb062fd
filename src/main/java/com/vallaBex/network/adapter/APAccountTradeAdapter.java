/*
 * Fetches one page of account transactions covering roughly the last three months. startService
 * builds the date range, adds the paging, coin type and session token parameters, and starts the
 * request. receiveSuccess refreshes the session token and turns each JSON trade item into a string
 * map. Each map holds a signed amount, the balance, the info, the day and an account-type label.
 * The list is attached to the handler message only when resultcode is 0.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APDataInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APAccountTradeAdapter extends APBaseNetAdapter
{
	/**
	 * Static, so every instance sends the same page size as per.
	 */
	private static int pageSize = 7;
	/**
	 * Sent as coin_type on every request.
	 */
	private static String coinType = "0";

	public APAccountTradeAdapter( Handler ha, int targetCode)
	{
		super(ha, targetCode);
		this.setRequestUrl("http://203.0.113.10/cgi-bin/app/get_account_tradeinfo.cgi",
				"http://203.0.113.11/cgi-bin/app/get_account_tradeinfo.cgi",
				"https://app.pay.example/cgi-bin/app/get_account_tradeinfo.cgi");
	}

	public void startService(String pageIndex, String vs, String vc)
	{
		APDataInterface dataInterface = APDataInterface.singleton();

		Date date = new Date();
		// Both ends of the range use this day-only pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String end = formatter.format(date.getTime());
		// 8035200 seconds is 93 days (8035200 / 86400). Dividing by 1000 first drops the
		// milliseconds, so start is whole seconds before it is turned back into milliseconds.
		long startTime = date.getTime()/1000 - 8035200;  // about three months back
		startTime = startTime * 1000;
		// DateFormat.format(Object) accepts the long as a Number of epoch milliseconds.
		String start = formatter.format(startTime);

		if(vs != null && vc != null)
		{
			this.params.put("vs", vs);
			this.params.put("vc", vc);
		}		
		this.params.put("sessiontoken", dataInterface.getVerifyCodeSession());
		this.params.put("pagenum", pageIndex);
		this.params.put("startdate", start);
		this.params.put("enddate", end);
		this.params.put("per", String.valueOf(pageSize));
		this.params.put("coin_type", coinType);
		this.netModel.setPayParams(params);
		this.startNetWork();
	}

	public void receiveSuccess(String resultData)
	{
		int code = -1;
		String message = this.netFormatError;
		// The list is created up front but is only added to the bundle when code is 0.
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			code = Integer.parseInt(jsonObject.getString("resultcode"));
			message = jsonObject.getString("message");
			if(code == 0)
			{
				JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
				JSONArray jsonArray = resultInfo.getJSONArray("tradeinfolist");
				int count = jsonArray.length();
				APDataInterface dataInterface = APDataInterface.singleton();
				// The token is read before any item is parsed, so a missing token skips the whole
				// list.
				String token = resultInfo.getString("sessiontoken");
				dataInterface.setVerifyCodeSession(token);

				for(int i=0;i<count;i++)
				{
					HashMap<String, String> tmpMap = new HashMap<String, String>();
					JSONObject transItem = (JSONObject)jsonArray.get(i);
					// Example: {"pay":"","save":"30"} gives "+30", {"pay":"12","save":""} gives
					// "-12", and {"pay":""} with no save gives "+0". When both values are
					// non-empty, no pay entry is stored.
					if(transItem.has("pay")){
						String pay = transItem.getString("pay");
						if(pay.equals("")){
							String save = transItem.optString("save", "0");
							tmpMap.put("pay", "+" + save);
						}else{
							String save = transItem.optString("save");
							if(save.equals("")){
								tmpMap.put("pay", "-" + pay);
							}
						}
					}else if(transItem.has("save")){
						String save = transItem.getString("save");
						if(save.equals("")){
							String pay = transItem.optString("pay", "0");
							tmpMap.put("pay", "-" + pay);
						}else{
							String pay = transItem.optString("pay");
							if(pay.equals("")){
								tmpMap.put("pay", "+" + save);
							}
						}
					}else{
						// The item has neither key, so the amount is shown as "0".
						tmpMap.put("pay", "0");
					}
					
					String balance = transItem.getString("balance");
					String info = transItem.getString("info");
					String transDay = transItem.getString("tranday");
					String acctType = transItem.getString("accttype");
					// This is the default label. The second label is used only when accttype is
					// exactly "3".
					String tmpAcctType = "Q\u5e01";
					if (acctType.equals("3"))
					{
						tmpAcctType = "Q\u70b9";
					}
					tmpMap.put("tranday", transDay);
					tmpMap.put("accttype", tmpAcctType);
					tmpMap.put("balance", balance);
					tmpMap.put("info", info);
					list.add(tmpMap);
				}
			}
		}catch (JSONException e){
			e.printStackTrace();
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", code);
		b.putString("message", message);
		if(code == 0)
		{
			// ArrayList and HashMap are both Serializable, which lets the list travel in the
			// Bundle.
			b.putSerializable("list", list);
		}		
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
