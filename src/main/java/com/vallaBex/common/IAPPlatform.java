package com.vallaBex.common;

import com.vallaBex.network.request.APRequestModel;
import com.vallaBex.network.request.APRequestQCardModel;
import com.vallaBex.network.request.APRequestTenpayModel;
import com.vallaBex.network.response.APAppInfoModel;
import com.vallaBex.network.response.APUserInfoModel;

/**
 * <pre>
 * 支付平台接口类
 * 
 */
public interface IAPPlatform {
	/**
	 * 创建QQ普通支付请求数据模型
	 * 
	 * @return QQ普通支付请求数据模型
	 */
	public APRequestModel CreateRequestModel();
	
	/**
	 * 创建QQ用户信息模型
	 * 
	 * @return QQ用户信息模型
	 */
	public APUserInfoModel CreateUserInfoModel();
	
	/**
	 * 创建QQ应用信息模型
	 * 
	 * @return QQ应用信息模型
	 */
	public APAppInfoModel CreateAppInfoModel();
	
	/**
	 * 创建QQ Q币点卡数据模型
	 * 
	 * @return Q币点卡数据模型
	 */
	public APRequestQCardModel CreateRequestQCardModel();
	
	/**
	 * 创建QQ财付通支付数据模型
	 * 
	 * @return 财付通支付数据模型
	 */
	public APRequestTenpayModel CreateRequestTenpayModel();
}
