/*
 * Stand-in for the sign-in SDK's WtloginHelper (sign-in is not rebuilt here): only the
 * constructor that LoginHelper calls.
 */
package oicq.wlogin_sdk.request;

import android.content.Context;

public class WtloginHelper {

	protected Context context;

	public WtloginHelper(Context context) {
		this.context = context;
	}
}
