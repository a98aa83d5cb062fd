/*
 * Places a goods purchase. startService fills params with the goods count, the offer id, the pay
 * URL, the stored goods token, json=1 and an optional password, then starts the network without a
 * request-model step. receiveSuccess reads ret instead of resultcode and takes error_info as the
 * message only when ret is not 0.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayGoodsAdapter extends APBaseNetAdapter
{
    public APPayGoodsAdapter(Handler handler, int target)
    {
        super(handler, target);
        String devUrl = "http://203.0.113.10/wap/happyfarm/wap_save_goods.php";
        String testUrl = "http://203.0.113.11/wap/happyfarm/wap_save_goods.php";
        String releaseUrl = "https://app.pay.example/wap/happyfarm/wap_save_goods.php";
        this.setRequestUrl(devUrl, testUrl, releaseUrl);
    }

    public void startService(String goodsNumber, String payUrl, String securityPwd)
    {
        APDataInterface dataInterface = APDataInterface.singleton();
        String offerId = APAppDataInterface.singleton().getOfferid();
        String tokenId = dataInterface.getPayGoodsToken();
        // Pwd is sent only when a non-empty password is given. An empty or null value leaves out
        // the key for this call.
        if((securityPwd!=null)&&(!securityPwd.equals("")))
        {
            this.params.put("Pwd", securityPwd);
        }
        this.params.put("Num", goodsNumber);
        this.params.put("appid", offerId);
        this.params.put("url", payUrl);
        // The token comes from APDataInterface and must be stored there before this call.
        this.params.put("token", tokenId);
        this.params.put("json", "1");
        // netModel is not called here, so params are sent exactly as filled above.
        this.startNetWork();
    }

    public void receiveSuccess(String resultData)
    {
        int code = -1;
        String message = this.netFormatError;
        try
        {
            JSONObject jsonObject = new JSONObject(resultData);
            // This endpoint reports its status in ret.
            code = Integer.parseInt(jsonObject.getString("ret"));
            if(code != 0)
            {
                // On success the message is not read, so the bundle carries the default
                // format-error text alongside code 0.
                message = jsonObject.getString("error_info");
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
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
