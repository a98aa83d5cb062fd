/*
 * Wraps WtloginHelper, adding nothing beyond passing the Context to its constructor.
 */
package com.vallaBex.test;

import android.content.Context;

import oicq.wlogin_sdk.request.WtloginHelper;

public class LoginHelper extends WtloginHelper {
	
	public LoginHelper(Context context){
		super(context);
	}

}
