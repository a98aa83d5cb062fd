/*
 * Stand-in for the platform sign-in SDK's service delegate (sign-in is not rebuilt here).
 */
package com.appleJuice.api;

import java.util.HashMap;

public interface IAppleJuiceCallBack {

	void AppleJuiceActivityWillAppear();

	void AppleJuiceActivityWillDisappear();

	void AppleJuiceException(HashMap<String, Object> params);

	void AppleJuiceLogout();
}
