package com.vallaBex.network;

import android.os.Handler;

/**
 * <pre>
 * 网络请求处理适配器类
 * 
 */
public abstract class APNetAdapter implements APHttpOperation {
	// Handler对象
	protected Handler handler;
	
	// 协议码
	protected int targetCode;
	
	// HTTP请求
	protected APHttpService httpService;
	
	/**
	 * 网络请求处理适配器构造函数
	 * 
	 * @param ha 处理请求Handler对象
	 * @param code 请求协议码
	 */
	public APNetAdapter(final Handler ha, final int code) {
		handler = ha;
		targetCode = code;
	}
	
	public void receiveSuccess(final String resultData) {
	}

	public void receiveFailure(final int errorCode) {
	}
}
