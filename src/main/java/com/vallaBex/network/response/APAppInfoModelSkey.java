/*
 * Parses the app-info response in session-key mode, reading unit, rate and activity fields from
 * the resultinfo object and caching them in the APAppDataInterface singleton.
 */
package com.vallaBex.network.response;

import com.vallaBex.tool.APAppDataInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get请求返回的JSon解析，并设置App信息的实现
 * */
public class APAppInfoModelSkey extends APAppInfoModel{

    @Override
    public void analyzeResponse(JSONObject json) throws Exception {

        try {
            JSONObject resultInfoContent = json.getJSONObject("resultinfo");
            String appUnit = resultInfoContent.getString("unit");
            String appRate = resultInfoContent.getString("rate");
            // is_activity arrives as a string; only the value 1 turns on the rebate flag and reads
            // tips, so tips may be missing otherwise.
            int isActivity = Integer.parseInt(resultInfoContent.getString("is_activity"));

            //解析数据，并传入缓存
            APAppDataInterface data = APAppDataInterface.singleton();
            data.setAppInfoFlag(true);
            data.setAppRate(Integer.parseInt(appRate));
            data.setAppUint(appUnit);
            if(isActivity==1){
                data.setRebateFlag(true);
                String tips = resultInfoContent.getString("tips");
                data.setRebateMessage(tips);
            }
        } catch (JSONException e) {
            // Only JSONException is rewrapped as a plain Exception carrying its text; a
            // NumberFormatException from parseInt passes through unchanged.
            throw new Exception(e.toString());
        }
    }
}
