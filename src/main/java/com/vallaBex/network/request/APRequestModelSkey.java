/*
 * Builds request parameters for the session-key login mode, where the user is named by the uin
 * from APUinManager and the session key from APDataInterface is sent encoded. The game-order path
 * adds its own fields and then calls the unified-order path, which calls the base helper, so one
 * map passes through three layers. The pay-info request picks an AesEncodeKey entry from the uin's
 * last digit, while the goods request picks one at random and sends its index.
 * setPlatformChannelData stores the source platform that the pf values later read back.
 */
package com.vallaBex.network.request;

import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APSecureSyncSid;
import com.vallaBex.tool.APToolAES;
import com.vallaBex.tool.APUinManager;

import java.util.HashMap;

/**
 * 使用Skey的请求数据实现类的实现
 * */
public class APRequestModelSkey extends APRequestModel{

    @Override
    public void setUnipayGameParams(HashMap<String, String> params, String quantity) {
        APUinManager uinManager = APUinManager.singleton();
        // The same uin goes under both user_id and pay_uin here, and setUnipayParams puts it again
        // under uin.
        String pay_uin = uinManager.getUin(this);
        params.put("buy_quantity", quantity);
        params.put("user_id", pay_uin);
        params.put("pay_uin", pay_uin);
        params.put("pay_method", "qdqb");
        // Called last, and it writes none of the keys set above, so the game fields survive and
        // the credential and common fields are added on top.
        setUnipayParams(params);
    }

    /**
     * 拉起支付参数
     * */
    @Override
    public void setUnipayParams(HashMap<String, String> params){
        APDataInterface dataInterface = APDataInterface.singleton();
        APUinManager uinManager = APUinManager.singleton();
        String uin = uinManager.getUin(this);
        String sec_skey = dataInterface.getSkey();
        
        APSecureSyncSid secureSid = new APSecureSyncSid(sec_skey);
        String encode_skey = secureSid.getPid();//加密后的skey
        String key = String.valueOf(secureSid.getKey());//skey的key值
        params.put("uin", uin);
        params.put("sec", key);//skey的key值
        params.put("skey", encode_skey);//加密后的skey
        addUnipayCommonParams(params);
        
    }

    /**
     * 支付参数
     * */
    @Override
    public void setPayParams(HashMap<String, String> params){
        APDataInterface dataInterface = APDataInterface.singleton();
        APUinManager uinManager = APUinManager.singleton();
        String sec_skey = dataInterface.getSkey();
        String uin = uinManager.getUin(this);
        // The key index is the uin's last character: for uin 12345 it is 5, so AesEncodeKey[5] is
        // used. A uin ending in a non-digit makes parseInt throw NumberFormatException, and an
        // empty uin makes substring throw.
        String uin_last_num = uin.substring(uin.length()-1);
        int uin_num = Integer.parseInt(uin_last_num);
        String encodeKey = AesEncodeKey[uin_num];
        
        // Here sec carries the plain session key length rather than a key index; the index is not
        // sent because it follows from the uin sent alongside.
        String sec = Integer.toString(sec_skey.length());
        String aeskey = APToolAES.doEncode(sec_skey, encodeKey);
        params.put("uin", uin);
        params.put("sec", sec);
        params.put("aeskey", aeskey);
        addPayCommonParams(params);
    }

    /**
     * 支付商品请求
     * */
    @Override
    public void setPayGoodsRequest(HashMap<String, String> params){

        APDataInterface dataInterface = APDataInterface.singleton();
        APAppDataInterface data = APAppDataInterface.singleton();
        String offerId = data.getOfferid() ;
        String token = dataInterface.getPayGoodsToken();
        String skey = dataInterface.getSkey();

        // Math.random()*9 lies in [0,9), and rounding yields an index from 0 to 9 inclusive, so
        // AesEncodeKey needs at least ten entries; for example 0.47*9 = 4.23 rounds to 4.
        int encodeType = (int)Math.round(Math.random()*9);
        String encodeKey = AesEncodeKey[encodeType];
        
        // keyindex carries the chosen index and siglen the plain key length, the same pairing that
        // responses use to pick a key and trim the decoded value.
        String sec = Integer.toString(encodeType);
        String sec_len = Integer.toString(skey.length());
        String aeskey = APToolAES.doEncode(skey, encodeKey);
        
        params.put("sid", aeskey);
        params.put("siglen", sec_len);
        params.put("keyindex", sec);
        params.put("sigtype", "skey");
        params.put("offer_id", offerId);
        // The offer id is sent under both offer_id and appid.
        params.put("appid", offerId);
        params.put("token_id", token);
        params.put("channel_id", data.getChannelid());
        params.put("pf", data.getSourcePlatform());
        params.put("json", "1");
    }
    
    @Override
    public void setPlatformChannelData(){
        APAppDataInterface data = APAppDataInterface.singleton();
        data.setSourcePlatform(APGlobalInfo.PLATFORM_HUYU_M, APGlobalInfo.PLATFORM_SOURCEID_HUYU, APGlobalInfo.SRCTYPE_HUYU);
    }
}
