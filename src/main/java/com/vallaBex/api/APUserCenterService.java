/*
 * A static facade that opens the user-center screen through ApplePay and forwards serviceCallBack
 * to one shared delegate. It does nothing when no delegate is set.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;

import java.util.HashMap;
import java.util.List;

/**
 * 用户中心服务类
 *
 */
public class APUserCenterService {

	private static IAPUserCenterServiceCallBack serviceDelegate = null;
	
	public static void LaunchUserCenterView(HashMap<String, String> transInfo, List<HashMap<String, String>> zoneInfo) {
		 ApplePay.singleton().LaunchMainViewWithOption(ApplePay.APLaunchRootViewOption.APUserCenterView, transInfo, zoneInfo);
	}

	/**
	 * Replaces any previously set delegate.
	 */
	public static void SetDelegate(IAPUserCenterServiceCallBack delegate) {
		serviceDelegate = delegate;
	}
	
	public static IAPUserCenterServiceCallBack GetDelegate() {
		return serviceDelegate;
	}
	
	// 通道服务
	public static void serviceCallBack() {
		if (null != serviceDelegate) {
			serviceDelegate.UserCenterServiceCallBack();			
		}
	}
}
