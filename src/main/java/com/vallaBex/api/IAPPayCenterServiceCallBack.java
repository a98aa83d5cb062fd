/*
 * Invoked by APPayCenterService.serviceCallBack once a delegate is registered.
 */
package com.vallaBex.api;

/**
 * 支付中心服务回调接口
 * 请根据实现此接口来处理回调方法
 *
 */
public interface IAPPayCenterServiceCallBack 
{
    public abstract void PayCenterServiceCallBack();
}
