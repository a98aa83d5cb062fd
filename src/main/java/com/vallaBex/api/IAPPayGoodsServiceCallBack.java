package com.vallaBex.api;

import java.util.HashMap;

/**
 * 道具支付服务回调接口
 * 请根据实现此接口来处理回调方法
 *
 */
public interface IAPPayGoodsServiceCallBack 
{
    /**
     * 成功的代理回调
     * @param resultcode 返回结果码
     * @param info 返回信息
     */
    public abstract void PayGoodsServiceSuccess(String resultcode, HashMap<String, String> info);
    /**
     * 错误的代理回调
     * @param resultcode 返回结果码
     * @param message 错误信息
     */
    public abstract void PayGoodsServiceFailure(String resultcode, String message);
    
}
