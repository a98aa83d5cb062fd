/*
 * Supplies the Skey variant of every payment and info model through the IAPPlatform factory
 * methods, so code holding an IAPPlatform gets Skey models without naming the concrete types. Each
 * method builds a new object per call, and nothing is cached or shared between calls.
 */
package com.vallaBex.common;

import com.vallaBex.network.request.APRequestModel;
import com.vallaBex.network.request.APRequestModelSkey;
import com.vallaBex.network.request.APRequestQCardModel;
import com.vallaBex.network.request.APRequestQCardModelSkey;
import com.vallaBex.network.request.APRequestTenpayModel;
import com.vallaBex.network.request.APRequestTenpayModelSkey;
import com.vallaBex.network.response.APAppInfoModel;
import com.vallaBex.network.response.APAppInfoModelSkey;
import com.vallaBex.network.response.APUserInfoModel;
import com.vallaBex.network.response.APUserInfoModelSkey;

/**
 * <pre>
 * APPlatformHuyu 应用宝Skey平台类
 * 
 */
public class APPlatformHuyu implements IAPPlatform{
	
	/**
	 * 创建应用宝普通支付请求数据模型
	 * 
	 * @return 应用宝普通支付请求数据模型
	 */
	public APRequestModel CreateRequestModel() {
		// Swapping this class for APPlatformQzone switches every model below from the Skey to the
		// Token variant at once, with no change at the call sites.
		return new APRequestModelSkey();
	}
	
	/**
	 * 创建应用宝用户信息模型
	 * 
	 * @return 应用宝用户信息模型
	 */
	public APUserInfoModel CreateUserInfoModel() {
		return new APUserInfoModelSkey();
	}
	
	/**
	 * 创建应用宝应用信息模型
	 * 
	 * @return 应用宝应用信息模型
	 */
	public APAppInfoModel CreateAppInfoModel() {
		return new APAppInfoModelSkey();
	}
	
	/**
	 * 创建应用宝Q币点卡数据模型
	 * 
	 * @return 应用宝Q币点卡数据模型
	 */
	public APRequestQCardModel CreateRequestQCardModel() {
		return new APRequestQCardModelSkey();
	}
	
	/**
	 * 创建应用宝财付通支付数据模型
	 * 
	 * @return 应用宝财付通支付数据模型
	 */
	public APRequestTenpayModel CreateRequestTenpayModel() {
		return new APRequestTenpayModelSkey();
	}
}
