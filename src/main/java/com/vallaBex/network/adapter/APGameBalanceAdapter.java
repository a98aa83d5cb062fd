/*
 * Queries the game balance. The request sends the optional vs/vc pair and the offer id as appid
 * through the request model. receiveSuccess passes only the resultcode and message to the handler
 * and stores nothing from the reply.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class APGameBalanceAdapter extends APBaseNetAdapter
{	
	public APGameBalanceAdapter( Handler ha, int targetCode)
	{
		super(ha, targetCode);
		this.setRequestUrl("http://203.0.113.10/cgi-bin/app/game_balance_query.cgi",
				"http://203.0.113.11/cgi-bin/app/game_balance_query.cgi",
				"https://app.pay.example/cgi-bin/app/game_balance_query.cgi");
	}
	public void startService(String vs, String vc)
	{
		// The pair is sent only when both values are present.
		if(vs != null && vc != null)
		{
			this.params.put("vs", vs);
			this.params.put("vc", vc);
		}		
		// The offer id is read at call time, not at construction.
		this.params.put("appid", APAppDataInterface.singleton().getOfferid());
		this.netModel.setPayParams(params);
		this.startNetWork();
	}

	public void receiveSuccess(String resultData)
	{
		int code = -1;
		String message = this.netFormatError;
		try
		{
			JSONObject jsonObject = new JSONObject(resultData);
			// When parsing succeeds, the code and message come straight from the reply's top
			// level.
			code = Integer.parseInt(jsonObject.getString("resultcode"));
			message = jsonObject.getString("message");
		}catch (JSONException e)
		{
			e.printStackTrace();
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", code);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
