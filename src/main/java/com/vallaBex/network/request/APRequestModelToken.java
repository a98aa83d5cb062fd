/*
 * Builds request parameters for the access-token login mode, naming the user by openid and sending
 * the access token or game token AES-encoded. Each credential uses a key chosen at random from the
 * inherited AesEncodeKey array, and its index and plain length travel with it. The game-order path
 * encodes the game token, then calls setUnipayParams, which encodes the access token with a
 * second, independently chosen key before adding the shared unified-order fields. Goods requests
 * add nothing in this mode.
 */
package com.vallaBex.network.request;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APToolAES;

import java.util.HashMap;

/**
 * AccessToken为Token类型的请求数据实现类的实现
 * */
public class APRequestModelToken extends APRequestModel{

    @Override
    public void setUnipayParams(HashMap<String, String> params) {
        APDataInterface dataInterface = APDataInterface.singleton();
        String accessToken = dataInterface.getAccessToken();
        String openId = dataInterface.getOpenid();
        // Rounding Math.random()*9 gives an index from 0 to 9; for example 0.95*9 = 8.55 becomes
        // 9.
        int encodeType = (int)Math.round(Math.random()*9);
        String encodeKey = AesEncodeKey[encodeType];

        String sec = Integer.toString(encodeType);
        String sec_len = Integer.toString(accessToken.length());
        String aeskey = APToolAES.doEncode(accessToken, encodeKey);

        params.put("access_token", aeskey);
        params.put("openid", openId);
        params.put("len", sec_len);
        params.put("sec", sec);
        addUnipayCommonParams(params);
    }

    @Override
    public void setUnipayGameParams(HashMap<String, String> params, String quantity) {
        APDataInterface dataInterface = APDataInterface.singleton();
        String token = dataInterface.getPayGameToken();
        // This index is drawn separately from the one setUnipayParams picks, so token_sec and sec
        // may differ.
        int encodeType = (int)Math.round(Math.random()*9);
        String encodeKey = AesEncodeKey[encodeType];

        String sec = Integer.toString(encodeType);
        String sec_len = Integer.toString(token.length());
        String aeskey = APToolAES.doEncode(token, encodeKey);

        params.put("token_id", aeskey);
        params.put("token_len", sec_len);
        params.put("token_sec", sec);
        params.put("buy_quantity", quantity);
        params.put("pay_method", "qdqb");
        // Delegating after the token fields keeps them, since setUnipayParams writes none of these
        // keys.
        setUnipayParams(params);
    }

    @Override
    public void setPayParams(HashMap<String, String> params) {
        APDataInterface dataInterface = APDataInterface.singleton();
        String accessToken = dataInterface.getAccessToken();
        String openId = dataInterface.getOpenid();
        int encodeType = (int)Math.round(Math.random()*9);
        String encodeKey = AesEncodeKey[encodeType];

        // Here the key index goes under atk and the length under sec, the reverse of
        // setUnipayParams, where sec is the index and len the length.
        String atk = Integer.toString(encodeType);
        String sec = Integer.toString(accessToken.length());
        String aeskey = APToolAES.doEncode(accessToken, encodeKey);

        params.put("access_token", aeskey);
        params.put("openid", openId);
        params.put("atk", atk);
        params.put("sec", sec);
        addPayCommonParams(params);
    }

    @Override
    public void setPayGoodsRequest(HashMap<String, String> params) {
        //Token方式不做处理

    }
    
    @Override
    public void setPlatformChannelData(){
        APAppDataInterface data = APAppDataInterface.singleton();
        data.setSourcePlatform(APGlobalInfo.PLATFORM_SNG_M, APGlobalInfo.PLATFORM_SOURCEID_SNG, APGlobalInfo.SRCTYPE_SNG);
    }
}
