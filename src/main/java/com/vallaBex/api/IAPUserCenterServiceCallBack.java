/*
 * Invoked by APUserCenterService.serviceCallBack once a delegate is registered.
 */
package com.vallaBex.api;

/**
 * 用户中心服务回调接口
 * 请根据实现此接口来处理回调方法
 *
 */
public interface IAPUserCenterServiceCallBack
{
    public abstract void UserCenterServiceCallBack();
}
