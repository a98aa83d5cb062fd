/*
 * Token counterpart of APPlatformHuyu: each IAPPlatform factory method returns a freshly built
 * Token variant of the same model. The platform object a caller holds therefore decides alone
 * whether requests carry Skey or Token models. Every call yields a new instance.
 */
package com.vallaBex.common;

import com.vallaBex.network.request.APRequestModel;
import com.vallaBex.network.request.APRequestModelToken;
import com.vallaBex.network.request.APRequestQCardModel;
import com.vallaBex.network.request.APRequestQCardModelToken;
import com.vallaBex.network.request.APRequestTenpayModel;
import com.vallaBex.network.request.APRequestTenpayModelToken;
import com.vallaBex.network.response.APAppInfoModel;
import com.vallaBex.network.response.APAppInfoModelToken;
import com.vallaBex.network.response.APUserInfoModel;
import com.vallaBex.network.response.APUserInfoModelToken;

/**
 * <pre>
 * APPlatformQzone 空间Token平台类
 * 
 */
public class APPlatformQzone implements IAPPlatform{
	
	/**
	 * 创建空间普通支付请求数据模型
	 * 
	 * @return 空间普通支付请求数据模型
	 */
	public APRequestModel CreateRequestModel() {
		// Returns the same base type as APPlatformHuyu's version, so callers cannot tell which
		// variant they hold unless they inspect it.
		return new APRequestModelToken();
	}
	
	/**
	 * 创建空间用户信息模型
	 * 
	 * @return 空间用户信息模型
	 */
	public APUserInfoModel CreateUserInfoModel() {
		return new APUserInfoModelToken();
	}
	
	/**
	 * 创建空间应用信息模型
	 * 
	 * @return 空间应用信息模型
	 */
	public APAppInfoModel CreateAppInfoModel() {
		return new APAppInfoModelToken();
	}
	
	/**
	 * 创建空间Q币点卡数据模型
	 * 
	 * @return 空间Q币点卡数据模型
	 */
	public APRequestQCardModel CreateRequestQCardModel() {
		return new APRequestQCardModelToken();
	}
	
	/**
	 * 创建空间财付通支付数据模型
	 * 
	 * @return 空间财付通支付数据模型
	 */
	public APRequestTenpayModel CreateRequestTenpayModel() {
		return new APRequestTenpayModelToken();
	}
}
