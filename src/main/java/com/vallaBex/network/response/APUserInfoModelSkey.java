/*
 * Parses the user-info response in session-key mode. It decodes the Base64 nickname as UTF-8 text
 * and the Base64 face image as raw bytes, then stores both in the APDataInterface singleton.
 */
package com.vallaBex.network.response;

import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.Base64;

import org.json.JSONObject;

/**
 * Get请求返回的JSon解析，并设置用户信息的实现
 * */
public class APUserInfoModelSkey extends APUserInfoModel{


    @Override
    public void analyzeResponse(JSONObject json) throws Exception {

        try {
            JSONObject resultInfoContent = json.getJSONObject("resultinfo");
            String nickName = resultInfoContent.getString("nickname");
            String faceImage = resultInfoContent.getJSONObject("faceimage").getString("data");
            APDataInterface  dataObj = APDataInterface.singleton();
            dataObj.setUserInfoFlag(true);
            dataObj.setUserNick(new String(Base64.decode(nickName),"UTF-8"));
            dataObj.setUserLogo(Base64.decode(faceImage));

        } catch (Exception e) {
            // Every exception, including Base64 and charset failures, is rewrapped as a plain
            // Exception holding only its toString text, so callers see the message but not the
            // original type.
            throw new Exception(e.toString());
        }
    }

}
