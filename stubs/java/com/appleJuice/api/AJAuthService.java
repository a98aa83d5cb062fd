/*
 * Stand-in for the platform sign-in SDK's AJAuthService (sign-in is not rebuilt here). It signs
 * in from what it is given: a numeric account with a non-empty password or ticket answers
 * AuthServiceSuccess with a nickname, stSig and sKey derived from the account and the
 * credential; anything else answers AuthServiceFailed. ExchangeSig renews the sKey of the session.
 */
package com.appleJuice.api;

import android.content.Context;
import android.content.Intent;

import com.appleJuice.AppleJuice;
import com.appleJuice.ui.AJLoginActivity;

import java.security.MessageDigest;
import java.util.HashMap;

public class AJAuthService {

	private static IAuthServiceCallBack delegate;

	// the signed-in session: account and its current sKey; 0 and null when signed out
	private static long sessionAccount;
	private static byte[] sessionKey;

	public static void SetDelegate(IAuthServiceCallBack callBack) {
		delegate = callBack;
	}

	public static void LaunchAuthView(boolean landscape, long appId, boolean autoLogin, int sigType) {
		Context context = AppleJuice.GetInstance().GetContext();
		Intent intent = new Intent(context, AJLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void AuthWithAccount(long appId, boolean landscape, int sigType, String uin, String pwd) {
		auth(uin, pwd == null ? null : pwd.getBytes(), "密码不能为空");
	}

	public static void AuthWithAccount(long appId, boolean landscape, int sigType, String uin, byte[] ticket) {
		auth(uin, ticket, "票据不能为空");
	}

	public static void ExchangeSig(int sigType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		if (sessionKey == null) {
			params.put("errorNo", 15);
			delegate.ExchangeSigFailed(params);
			return;
		}
		sessionKey = skeyOf(digest(sessionAccount + ":" + new String(sessionKey), new byte[0]));
		params.put("sKey", sessionKey);
		delegate.ExchangeSigSuccess(params);
	}

	static void endSession() {
		sessionAccount = 0;
		sessionKey = null;
	}

	private static void auth(String uin, byte[] credential, String emptyCredential) {
		long account;
		try {
			account = Long.parseLong(uin);
		} catch (NumberFormatException e) {
			fail(1, "帐号格式不正确");
			return;
		}
		if (credential == null || credential.length == 0) {
			fail(2, emptyCredential);
			return;
		}
		byte[] stSig = digest(uin, credential);
		sessionAccount = account;
		sessionKey = skeyOf(digest("skey:" + uin, stSig));
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("nickName", "玩家" + uin);
		info.put("stSig", stSig);
		info.put("sKey", sessionKey);
		delegate.AuthServiceSuccess(account, info);
	}

	private static void fail(int code, String message) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("errorCode", code);
		params.put("errorString", message);
		delegate.AuthServiceFailed(params);
	}

	// an sKey as the servers know it: "@" and nine printable characters
	private static byte[] skeyOf(byte[] digest) {
		StringBuilder key = new StringBuilder("@");
		for (int i = 0; i < 9; i++) {
			key.append((char) ('A' + (digest[i] & 0xFF) % 26));
		}
		return key.toString().getBytes();
	}

	private static byte[] digest(String text, byte[] more) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(text.getBytes("UTF-8"));
			md5.update(more);
			return md5.digest();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
