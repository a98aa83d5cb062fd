/*
 * Stand-in for the platform sign-in SDK's sign-in delegate (sign-in is not rebuilt here).
 */
package com.appleJuice.api;

import java.util.HashMap;

public interface IAuthServiceCallBack {

	void AuthServiceCancelled();

	void AuthServiceFailed(HashMap<String, Object> params);

	void AuthServiceNeedLogin();

	void AuthServiceSuccess(long account, HashMap<String, Object> info);

	void AuthServiceVerifyCode(byte[] image);

	void RefreshVerifyCodeResult(HashMap<String, Object> params);

	void ExchangeSigSuccess(HashMap<String, Object> params);

	void ExchangeSigFailed(HashMap<String, Object> params);
}
