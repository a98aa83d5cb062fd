/*
 * A static facade for the item-payment screen. It hands the token to ApplePay, which stores it
 * before starting the APPayGoodsView activity. It forwards success or failure to one shared
 * delegate and ignores results while none is set.
 */
package com.vallaBex.api;

import com.vallaBex.ApplePay;

import java.util.HashMap;
import java.util.List;

/**
 * 道具支付服务类
 * 此类加载道具支付界面，并将结果返回代理
 *
 */
public class APPayGoodsService {

	/**
	 * One delegate per process. SetDelegate replaces the previous one.
	 */
	private static IAPPayGoodsServiceCallBack serviceDelegate = null;
	
	public static void LaunchPayGoodsView(HashMap<String, String> transInfo, List<HashMap<String, String>> zoneInfo, String payGoodsToken) {
		ApplePay.singleton().LaunchPayGoodsViewWithOption(ApplePay.APLaunchRootViewOption.APPayGoodsView, transInfo, zoneInfo, payGoodsToken);
	}

	/**
	 * 设置代理
	 * @param delegate IAPPayGoodsServiceCallBack接口
	 */
	public static void SetDelegate(IAPPayGoodsServiceCallBack delegate) {
		serviceDelegate = delegate;
	}

	/**
	 * 获取当前代理
	 * @return 返回当前接口对象IAPPayGoodsServiceCallBack
	 */
	public static IAPPayGoodsServiceCallBack GetDelegate() {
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
			serviceDelegate.PayGoodsServiceSuccess(resultcode, info);				
		}
	}
	
	/**
	 * 失败的代理回调
	 * @param resultcode 返回结果码
	 * @param message 错误信息
	 */
	public static void failure(String resultcode, String message) {
		if (null != serviceDelegate) 	{
			serviceDelegate.PayGoodsServiceFailure(resultcode, message);			
		}
	}
}
