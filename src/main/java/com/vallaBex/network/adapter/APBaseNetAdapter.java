/*
 * Base class for every adapter in this package. It holds the parameter map, the chosen URL and a
 * request model from the platform factory. A subclass fills params and calls startNetWork, which
 * starts a new APHttpService with this adapter as its callback. Transport failures come back
 * through receiveFailure, which posts APErrorNet and a message to the handler. Successful replies
 * are handled by each subclass's receiveSuccess.
 */
package com.vallaBex.network.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallaBex.APUserConfig;
import com.vallaBex.ApplePay;
import com.vallaBex.network.APHttpService;
import com.vallaBex.network.APNetAdapter;
import com.vallaBex.network.request.APRequestModel;
import com.vallaBex.tool.APGlobalInfo;

import java.util.HashMap;

public class APBaseNetAdapter extends APNetAdapter
{
	protected String requestUrl;
	/**
	 * This is the starting message in every subclass's receiveSuccess, so the handler gets it
	 * whenever parsing fails early.
	 */
	protected String netFormatError = "网络数据返回格式错误";
	protected String netConnectError = "网络请求超时，请检查网络连接";
	/**
	 * There is one map per adapter and it is never cleared, so entries from an earlier call stay
	 * for the next one.
	 */
	protected HashMap<String, String> params = new HashMap<String, String>();
	protected APRequestModel netModel;
	
	public APBaseNetAdapter(Handler handler, int target)
	{
		super(handler, target);

		ApplePay applePay = ApplePay.singleton();
		// Each subclass formats params through this model before starting the network.
		this.netModel = applePay.getAppPlatform().CreateRequestModel();
	}

	protected void setRequestUrl(String devUrl, String testUrl, String releaseUrl)
	{
		// If the configured name matches none of the three environments, requestUrl is left
		// unchanged.
		if(APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.DevEnv))
		{
			this.requestUrl = devUrl;
		}else if(APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.TestEnv))
		{
			this.requestUrl = testUrl;
		}else if(APUserConfig.getInstance().getConfigFile().equals(APGlobalInfo.ReleaseEnv))
		{
			this.requestUrl = releaseUrl;
		}
	}

	protected void startNetWork()
	{
		// Each start creates a new service, and stopService stops only the most recent one.
		this.httpService = new APHttpService(this, this.requestUrl, this.params);
		this.httpService.start();
	}

	public void stopService()
	{
		this.httpService.stop();
	}

	public void receiveFailure(int errorCode)
	{
		// The result code is APErrorNet for every transport failure, whatever errorCode is.
		int resultCode = ApplePay.APErrorNet;
		// An error code other than the three checked below leaves the message null.
		String message = null;
		if(errorCode == APHttpService.URL_ERROR)
		{
			message = this.netConnectError;
		}else if(errorCode == APHttpService.TRANS_ERROR)
		{
			message = this.netFormatError;
		}else if(errorCode == APHttpService.RECEIVE_NULL){
			message = this.netFormatError;
		}

		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = this.targetCode;
		b.putInt("resultcode", resultCode);
		b.putString("message", message);
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
