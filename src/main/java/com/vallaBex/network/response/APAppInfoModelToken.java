/*
 * Parses the app-info response in token mode. Besides caching unit and rate, it decrypts the
 * user's uin from the response and stores it in APUinManager. It also keeps the returned token_id
 * as the game token that the token-mode game-order request later reads and encodes.
 */
package com.vallaBex.network.response;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APUinManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用Token的解析AppInfo信息的实现
 * */
public class APAppInfoModelToken extends APAppInfoModel{

    @Override
    public void analyzeResponse(JSONObject json) throws Exception{
        try {
            JSONObject resultInfoContent = json.getJSONObject("resultinfo");
            String appUnit = resultInfoContent.getString("unit");
            String appRate = resultInfoContent.getString("rate");
            String tokenId = resultInfoContent.getString("token_id");
            String uinCipher = resultInfoContent.getString("uin");

            int lenth = Integer.parseInt(resultInfoContent.getString("len"));
            int noKey = Integer.parseInt(resultInfoContent.getString("sec"));
            // Only the last decimal digit of sec selects the key: 37 % 10 = 7 picks
            // AesEncodeKey[7]. A negative sec gives a negative remainder and an out-of-range
            // index.
            int no = noKey%10;

            String key = AesEncodeKey[no];
            //用户uin 解密和处理
            String uin = APToolAES.doDecode(uinCipher, key);
            // The decrypted text is cut to its first len characters; a len longer than the text
            // makes substring throw StringIndexOutOfBoundsException.
            uin = uin.substring(0,lenth);

            APDataInterface  dataObj = APDataInterface.singleton();
            APUinManager  uinManager = APUinManager.singleton();
            // The uin is stored before the app fields are cached, so a failing rate parse below
            // still leaves the new uin in place.
            uinManager.setUin(uin);

            //设置App信息
            APAppDataInterface data = APAppDataInterface.singleton();
            data.setAppInfoFlag(true);
            data.setAppRate(Integer.parseInt(appRate));
            data.setAppUint(appUnit);
            data.setAppInfoFlag(true);

            if(tokenId!=null){
                dataObj.setPayGameToken(tokenId);
            }
        } catch (JSONException e) {
            // JSON errors are rewrapped as a plain Exception holding their text, while parse
            // errors from Integer.parseInt propagate as they are.
            throw new Exception(e.toString());
        }
    }
}
