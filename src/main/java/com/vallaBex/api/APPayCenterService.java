/*
 * A static facade that opens the pay-center screen through ApplePay and holds one process-wide
 * callback. serviceCallBack does nothing while no delegate is set, so the delegate must be
 * registered first.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;

import java.util.HashMap;
import java.util.List;

/**
 * 支付中心服务类
 * 此类加载支付中心，并设置相关代理
 *
 */
public class APPayCenterService {

	private static IAPPayCenterServiceCallBack serviceDelegate = null;
	
	/**
	 * Launch SaveAccount View
	 * @param transInfo		
	 * @param zoneInfo	
	 */
	public static void LaunchSaveAccountView(HashMap<String, String> transInfo, List<HashMap<String, String>> zoneInfo) {
		ApplePay.singleton().LaunchMainViewWithOption(ApplePay.APLaunchRootViewOption.APPayCenterView, transInfo, zoneInfo);
	}

	/**
	 * 设置代理
	 * @param delegate IAPPayCenterServiceCallBack接口
	 */
	public static void SetDelegate(IAPPayCenterServiceCallBack delegate) {
		// Replaces any earlier delegate. Passing null silences later callbacks.
		serviceDelegate = delegate;
	}
	
	/**
	 * 获取当前代理
	 * @return 返回当前接口对象IAPPayCenterServiceCallBack
	 */
	public static IAPPayCenterServiceCallBack GetDelegate() {
		return serviceDelegate;
	}
	
	/**
	 * 服务通道
	 * 当返回服务时，会回调此方法
	 */
	public static void serviceCallBack() {
		if (null != serviceDelegate)
		{
			serviceDelegate.PayCenterServiceCallBack();
		}
	}
}
