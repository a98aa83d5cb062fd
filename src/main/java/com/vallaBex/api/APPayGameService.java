/*
 * A static facade for the currency top-up screens. It starts them through ApplePay and relays
 * results to one shared delegate. success, failure and retLogin each forward to the matching
 * callback method, and each is dropped while no delegate is set.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;

import java.util.HashMap;
import java.util.List;

/**
 * 支付游戏服务类
 * 此类加载支付游戏，并将结果返回代理
 *
 */
public class APPayGameService {

	private static IAPPayGameServiceCallBack serviceDelegate = null;
	
	/**
	 * Opens the plain APPayGameView entry, without a preset amount.
	 */
	public static void LaunchSaveCurrencyView(HashMap<String, String> transInfo, List<HashMap<String, String>> zoneInfo) {
		ApplePay.singleton().LaunchMainViewWithOption(ApplePay.APLaunchRootViewOption.APPayGameView, transInfo, zoneInfo);
	}
	
	/**
	 * Supplying saveNumber switches to APPayGameWithAmtView. ApplePay stores the number in
	 * APDataInterface before starting that activity.
	 */
	public static void LaunchSaveCurrencyView(HashMap<String, String> transInfo, List<HashMap<String, String>> zoneInfo, String saveNumber) {
		ApplePay.singleton().LaunchMainViewWithOption(ApplePay.APLaunchRootViewOption.APPayGameWithAmtView, transInfo, zoneInfo, saveNumber);
	}

	/**
	 * 设置代理
	 * @param delegate IAPPayGameServiceCallBack接口
	 */
	public static void SetDelegate(IAPPayGameServiceCallBack delegate) {
		serviceDelegate = delegate;
	}

	/**
	 * 获取当前代理
	 * @return 返回当前接口对象IAPPayGameServiceCallBack
	 */
	public static IAPPayGameServiceCallBack GetDelegate() {
		return serviceDelegate;
	}

	/**
	 * 成功的代理回调
	 * @param resultcode 返回结果码
	 * @param info 返回信息
	 */
	public static void success(String resultcode, HashMap<String, String> info) {
		if (null != serviceDelegate)
		{
			serviceDelegate.PayGameServiceSuccess(resultcode, info);				
		}
	}
	
	/**
	 * 失败的代理回调
	 * @param resultcode 返回结果码
	 * @param message 错误信息
	 */
	public static void failure(String resultcode, String message) {
		if (null != serviceDelegate) 	{
			serviceDelegate.PayGameServiceFailure(resultcode, message);			
		}
	}
	
	/**
	 * 登录票据失效的回调
	 */
	public static void retLogin()
	{
		if (null != serviceDelegate) 	{
			serviceDelegate.PayGameNeedLogin();			
		}
	}
}
