/*
 * Fetches the game trade history. The request matches the game balance query (optional vs/vc plus
 * appid) but goes to its own endpoint. receiveSuccess turns each item of resultinfo.detail into a
 * map with a signed amount, the time, the balance and an accttype taken from the appname field.
 * The list is attached to the handler message only when resultcode is 0.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APGameTradeAdapter extends APBaseNetAdapter
{
    /**
     * Copied into every row's accttype entry.
     */
    private String appname = null;

    public APGameTradeAdapter(Handler ha, int targetCode)
    {
        super(ha, targetCode);

        this.setRequestUrl("http://203.0.113.10/cgi-bin/app/game_trade_info.cgi",
                "http://203.0.113.11/cgi-bin/app/game_trade_info.cgi",
                "https://app.pay.example/cgi-bin/app/game_trade_info.cgi");
    }


    public void startService(String vs, String vc)
    {
        if(vs != null && vc != null)
        {
            this.params.put("vs", vs);
            this.params.put("vc", vc);
        }
        // The appid is read from APAppDataInterface on each call.
        this.params.put("appid", APAppDataInterface.singleton().getOfferid());
        this.netModel.setPayParams(params);
        this.startNetWork();
    }

    public void receiveSuccess(String resultData)
    {
        int code = -1;
        String message = this.netFormatError;
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try
        {
            JSONObject jsonObject = new JSONObject(resultData);
            code = Integer.parseInt(jsonObject.getString("resultcode"));
            message = jsonObject.getString("message");
            if(code == 0)
            {
                JSONObject resultInfo = jsonObject.getJSONObject("resultinfo");
                // Trade rows are read from resultinfo.detail, not tradeinfolist.
                JSONArray jsonArray = resultInfo.getJSONArray("detail");
                int count = jsonArray.length();

                for(int i=0;i<count;i++)
                {
                    HashMap<String, String> tmpMap = new HashMap<String, String>();
                    JSONObject transItem = (JSONObject)jsonArray.get(i);

                    // trantime is stored under the tranday key, so rows have the same keys as the
                    // account trade rows.
                    String transDay = transItem.getString("trantime");
                    String balance = transItem.getString("balance");
                    // pay wins when both keys exist. Example: {"pay":"5","save":"8"} gives "-5",
                    // {"save":"8"} gives "+8", and neither key gives "0". Empty strings are not
                    // checked, so {"pay":""} gives "-".
                    if(transItem.has("pay")){
                        String pay = transItem.getString("pay");
                        tmpMap.put("pay", "-" + pay);
                    }else if(transItem.has("save")){
                        String save = transItem.getString("save");
                        tmpMap.put("pay", "+" + save);
                    }else{
                        tmpMap.put("pay", "0");
                    }
                    tmpMap.put("accttype", appname);
                    tmpMap.put("tranday", transDay);
                    tmpMap.put("balance", balance);
                    list.add(tmpMap);
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        Message msg = new Message();
        Bundle b = new Bundle();
        msg.what = this.targetCode;
        b.putInt("resultcode", code);
        b.putString("message", message);
        // Callers should read list only after checking that resultcode is 0.
        if(code == 0)
        {
            b.putSerializable("list", list);
        }
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
