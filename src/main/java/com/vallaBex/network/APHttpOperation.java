package com.vallaBex.network;

/**
 * <pre>
 * HTTP操作接口类
 * 
 */
public interface APHttpOperation {
	/**
	 * HTTP请求成功接口
	 * </br>当HTTP请求成功会通过该借口返回服务器集合的数据字符串
	 * 
	 * @param resultData 反馈字符串
	 */
	public void receiveSuccess(final String resultData);
	
	/**
	 * HTTP请求失败接口
	 * </br>当HTTP请求失败，会指明失败的原因
	 * 
	 * @param errorCode 错误代码
	 */
	public void receiveFailure(final int errorCode);
}
