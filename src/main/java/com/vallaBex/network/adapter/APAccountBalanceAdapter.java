/*
 * Queries the user's account balance. startService puts the optional vs/vc pair and the stored
 * session token into the shared parameter map, passes the map to the request model and starts the
 * HTTP call. receiveSuccess parses the JSON reply. On resultcode 0 it stores the qb and qd values
 * and the new session token in the APDataInterface singleton. It then posts the result code and
 * message to the handler under targetCode.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APDataInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class APAccountBalanceAdapter extends APBaseNetAdapter
{
	public APAccountBalanceAdapter( Handler ha, int targetCode)
	{
		super(ha, targetCode);
		// setRequestUrl keeps the one URL that matches the configured environment.
		this.setRequestUrl("http://203.0.113.10/cgi-bin/app/balance_query.cgi",
				"http://203.0.113.11/cgi-bin/app/balance_query.cgi",
				"https://app.pay.example/cgi-bin/app/balance_query.cgi");
	}

	public void startService(String vs, String vc)
	{
		APDataInterface dataInterface = APDataInterface.singleton();
		// Both values must be non-null, otherwise neither is sent; the pair goes in together or
		// not at all.
		if(vs != null && vc != null)
		{
			this.params.put("vs", vs);
			this.params.put("vc", vc);
		}		
		// The token comes from the previous reply, and receiveSuccess replaces it, so the calls
		// depend on each other's order.
		this.params.put("sessiontoken", dataInterface.getVerifyCodeSession());
		this.netModel.setPayParams(params);
		this.startNetWork();
	}

	public void receiveSuccess(String resultData)
	{
		// -1 and the format-error text are what the handler receives when parsing fails before
		// these are overwritten.
		int resultCode = -1;
		String message = this.netFormatError;
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			resultCode= Integer.parseInt(jsonObject.getString("resultcode"));
			message = jsonObject.getString("message");
			if(resultCode == 0)
			{
				APDataInterface dataInterface = APDataInterface.singleton();
				
				JSONObject info = jsonObject.getJSONObject("resultinfo");
				String qb = info.getString("qb");
				String qd = info.getString("qd");
				String token = info.getString("sessiontoken");
				// The token is saved before the balances, so the next request from any adapter
				// uses the refreshed session.
				dataInterface.setVerifyCodeSession(token);
				dataInterface.setUserAccount(qb, qd);
			}			
		}catch (JSONException e)
		{
			e.printStackTrace();
		}

		// The message is built outside the try, so the handler is notified even after a JSON
		// exception.
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
