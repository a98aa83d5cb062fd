/*
 * Base for the request builders that fill a caller-supplied HashMap with query parameters. Each
 * subclass decides how the login credential goes into the map, then calls one of the two shared
 * helpers here. The unified-order helper reads the offer id, session key, zone, channel and source
 * platform from the two singletons. The pay-info helper adds fixed client constants from
 * APGlobalInfo. Both helpers only put keys, so any earlier value under the same key is
 * overwritten.
 */
package com.vallaBex.network.request;

import com.vallaBex.network.APNetModel;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APMD5;

import java.util.HashMap;

/**
 * 请求数据实现类的抽象类
 * */
public abstract class APRequestModel extends APNetModel {

    /**
     * 设置支付参数,不同AccessToken类型的实现不同
     * */
    public abstract void setUnipayParams(HashMap<String, String> params);
    /**
     * 设置游戏支付参数,不同AccessToken类型的实现不同
     * */
    public abstract void setUnipayGameParams(HashMap<String, String> params, String quantity);
    /**
     * 设置查询支付信息,不同AccessToken类型的实现不同
     * */
    public abstract void setPayParams(HashMap<String, String> params);
    /**
     * 设置购买物品请求参数,不同AccessToken类型的实现不同
     * */
    public abstract void setPayGoodsRequest(HashMap<String, String> params);
    /**
     * 设置平台渠道数据,不同AccessToken类型的实现不同
     * */
    public abstract void setPlatformChannelData();
 
    /**
     * 统一下单的公共参数
     * */
    protected void addUnipayCommonParams(HashMap<String, String> params){
        APDataInterface dataInterface = APDataInterface.singleton();
        APAppDataInterface data = APAppDataInterface.singleton();
        String offerId = data.getOfferid() ;
        String skey = dataInterface.getSkey();
        String sckStr =  offerId + skey;
        // sck is the MD5 digest of the offer id directly followed by the session key, converted to
        // bytes with the platform default charset; for offer id "A" and key "B" the hashed text is
        // "AB".
        String sck = APMD5.toMd5(sckStr.getBytes());
        String zoneid = dataInterface.getSelectedZoneid();
        params.put("offer_id", offerId);
        params.put("channel_id", data.getChannelid());
        params.put("src_type", data.getAppSrcType());
        params.put("sck", sck);
        params.put("pf", data.getSourcePlatform());
        params.put("zoneid", zoneid);
    }

    /**
     * 请求支付信息的公共参数
     * */
    protected void addPayCommonParams(HashMap<String, String> params){
        APAppDataInterface data = APAppDataInterface.singleton();
        params.put("t", APGlobalInfo.T);
        params.put("src", APGlobalInfo.SRC);
        params.put("version", APGlobalInfo.VERSION);
        params.put("sub_version", APGlobalInfo.SUB_VERSION);
        params.put("platform", APGlobalInfo.PLATFORM);
        params.put("plsrc", data.getAppSrcType());
    }
}
