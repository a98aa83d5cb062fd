/*
 * Parses the user-info response in token mode. It decrypts the uin with a key chosen by the sec
 * field, trims it to len characters and stores it in APUinManager. It then caches the decoded
 * nickname and face image the same way the session-key variant does.
 */
package com.vallaBex.network.response;

import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.tool.Base64;

import org.json.JSONObject;

/**
 * 使用Token的解析用户信息的实现
 * */
public class APUserInfoModelToken extends APUserInfoModel{

    @Override
    public void analyzeResponse(JSONObject json) throws Exception {

        try {
            JSONObject resultInfoContent = json.getJSONObject("resultinfo");
            String nickName = resultInfoContent.getString("nickname");
            String faceImage = resultInfoContent.getJSONObject("faceimage").getString("data");
            String uinCipher = resultInfoContent.getString("uin");
            int lenth = Integer.parseInt(resultInfoContent.getString("len"));
            int no = Integer.parseInt(resultInfoContent.getString("sec"));
            // Only the last decimal digit of sec picks the key, so sec values 12 and 2 both use
            // AesEncodeKey[2].
            int sec = no%10;

            String key = AesEncodeKey[sec];
            //用户uin 解密和处理
            String uin = APToolAES.doDecode(uinCipher, key);
            // Trimming keeps the first len characters and drops anything after them; a len beyond
            // the text length throws.
            uin = uin.substring(0,lenth);

            APDataInterface  dataObj = APDataInterface.singleton();
            APUinManager uinManager = APUinManager.singleton();
            // The uin is stored before the nickname is decoded, so a later Base64 or charset
            // failure still leaves the new uin set.
            uinManager.setUin(uin);

            dataObj.setUserInfoFlag(true);
            dataObj.setUserNick(new String(Base64.decode(nickName),"UTF-8"));
            dataObj.setUserLogo(Base64.decode(faceImage));


        } catch (Exception e) {
            // All failures, including the substring and parseInt errors above, reach the caller as
            // a plain Exception carrying only their text.
            throw new Exception(e.toString());
        }
    }

}
