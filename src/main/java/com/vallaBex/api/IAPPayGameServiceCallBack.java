package com.vallaBex.api;

import java.util.HashMap;

/**
 * 游戏中心服务回调接口
 * 请根据实现此接口来处理回调方法
 *
 */
public interface IAPPayGameServiceCallBack 
{
    /**
     * 成功的代理回调
     * @param resultcode 返回结果码
     * @param info 返回信息
     */
    public abstract void PayGameServiceSuccess(String resultcode, HashMap<String, String> info);
    /**
     * 错误的代理回调
     * @param resultcode 返回结果码
     * @param message 错误信息
     */
    public abstract void PayGameServiceFailure(String resultcode, String message);
    
    /**
     * 登录鉴权失效的回调
     */
    public abstract void PayGameNeedLogin();
}
