/*
 * Holds the payment service endpoint addresses as compile-time string constants. Each endpoint
 * path is joined to one of three host prefixes: release, sandbox or development. Most endpoints
 * therefore have three constants, the plain name plus _SANDBOX and _DEV forms. Callers choose the
 * constant for their environment, since nothing here selects one at runtime. The pay-center and
 * Tenpay addresses exist only in a release form. The app_save constants contain a %s placeholder
 * that must be filled through String.format before use.
 */
package com.vallaBex.network;

/**
 * <pre>
 * QQ支付URL配置类
 * 
 */
public class APUrlConf {
	// 正式平台的URL前段
	private static final String CLOUND_RELEASE_URL = "https://api.unipay.qq.com";
	/**
	 * Prefix used only by AP_UPAY_URL. The concatenations are constant expressions, so classes
	 * reading the derived constants inline them and must be recompiled after any prefix change.
	 */
	private static final String UPAY_RELEASE_URL = "https://upayportal.qq.com";
	/**
	 * Release host shared by the phone-card result, balance, account trade, game balance, game
	 * trade, user info, verify-image and goods endpoints, so changing it moves all of them
	 * together.
	 */
	private static final String APPPAY_RELEASE_URL = "https://app.pay.qq.com";
	
	// 测试平台的URL前段
	private static final String CLOUND_SANDBOX_URL = "http://sandbox.api.unipay.qq.com";
	/**
	 * Sandbox prefix for the uniform_pay3g endpoint. Like the other sandbox and development
	 * prefixes, it uses plain HTTP, whereas the release prefixes use HTTPS.
	 */
	private static final String UPAY_SANDBOX_URL = "http://203.0.113.4";
	/**
	 * Sandbox counterpart of APPPAY_RELEASE_URL, feeding every _SANDBOX constant built on the
	 * app-pay paths.
	 */
	private static final String APPPAY_SANDBOX_URL = "http://203.0.113.2";
	
	// 开发平台的URL前段
	private static final String CLOUND_DEV_URL = "http://sandbox.api.unipay.qq.com";
	/**
	 * Development prefix for AP_UPAY_URL_DEV. The cloud development prefix, by contrast, equals
	 * the cloud sandbox one, so the _DEV and _SANDBOX forms of app_save and qz_buy_page resolve to
	 * the same address.
	 */
	private static final String UPAY_DEV_URL = "http://203.0.113.3";
	/**
	 * Development counterpart of APPPAY_RELEASE_URL. Each app-pay path therefore has three
	 * addresses that differ only in this host part. For example, balance_query.cgi appears under
	 * the release, sandbox and development prefixes.
	 */
	private static final String APPPAY_DEV_URL = "http://203.0.113.1";
	
	// 应用宝3G正式HTTP接口URL
	public static final String AP_UPAY_URL = UPAY_RELEASE_URL + "/cgi-bin/uniform_pay3g.fcg";
	
	// 应用宝3G测试(SandBox)HTTP接口URL
	public static final String AP_UPAY_URL_SANDBOX = UPAY_SANDBOX_URL + "/cgi-bin/uniform_pay3g.fcg";
	
	// 应用宝3G开发平台HTTP接口URL
	public static final String AP_UPAY_URL_DEV = UPAY_DEV_URL + "/cgi-bin/uniform_pay3g.fcg";
	
	// 应用宝正式HTTP接口URL
	public static final String AP_PAYGAME_URL = CLOUND_RELEASE_URL + "/v1/r1/%s/app_save";
	
	// 应用宝测试平台(SandBox)HTTP接口URL
	public static final String AP_PAYGAME_URL_SANDBOX = CLOUND_SANDBOX_URL + "/v1/r1/%s/app_save";
	
	// 应用宝开发平台HTTP接口URL
	public static final String AP_PAYGAME_URL_DEV = CLOUND_DEV_URL + "/v1/r1/%s/app_save";
	
	// 应用宝WAP正式支付URL
	public static final String AP_PAY_CENTER_URL = "https://pay.qq.com/paycenter/index.shtml?cm=mobile";
	
	// 应用宝微信财付通支付URL
	public static final String AP_WAP_TENPAY_URL = "https://wap.gardatec.com/cgi-bin/wappayv2.0/wappay_gate.cgi";
	
	// 应用宝微信Q币充值URL
	public static final String AP_TELCARD_RESULT_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/phonecard_result.cgi";
	
	// 应用宝微信Q币充值URL(SandBox)
	public static final String AP_TELCARD_RESULT_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/phonecard_result.cgi";
	
	// 应用宝微信Q币充值URL(开发平台)
	public static final String AP_TELCARD_RESULT_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/phonecard_result.cgi";
	
	// 应用宝用户余额URL
	public static final String AP_ACCOUNT_BALANCE_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/balance_query.cgi";
	
	// 应用宝用户余额URL(SandBox)
	public static final String AP_ACCOUNT_BALANCE_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/balance_query.cgi";
	
	// 应用宝用户余额URL(开发平台)
	public static final String AP_ACCOUNT_BALANCE_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/balance_query.cgi";
	
	// 应用宝用户账户交易信息URL
	public static final String AP_ACCOUNT_TRADE_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/get_account_tradeinfo.cgi";
	
	// 应用宝用户账户交易信息URL(SandBox)
	public static final String AP_ACCOUNT_TRADE_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/get_account_tradeinfo.cgi";
	
	// 应用宝用户账户交易信息URL(开发平台)
	public static final String AP_ACCOUNT_TRADE_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/get_account_tradeinfo.cgi";
	
	// 应用宝游戏币余额URL
	public static final String AP_GAME_BALANCE_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/game_balance_query.cgi";
	
	// 应用宝游戏币余额URL(SandBox)
	public static final String AP_GAME_BALANCE_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/game_balance_query.cgi";
	
	// 应用宝游戏币余额URL(开发平台)
	public static final String AP_GAME_BALANCE_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/game_balance_query.cgi";
	
	// 应用宝游戏币交易信息URL
	public static final String AP_GAME_TRADE_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/game_trade_info.cgi";
	
	// 应用宝游戏币交易信息URL(SandBox)
	public static final String AP_GAME_TRADE_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/game_trade_info.cgi";
	
	// 应用宝游戏币交易信息URL(开发平台)
	public static final String AP_GAME_TRADE_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/game_trade_info.cgi";
	
	// 应用宝AppInfo正式HTTP接口URL
	public static final String AP_APPINFO_URL = CLOUND_RELEASE_URL + "/cgi-bin/qz_buy_page.fcg";
		
	// 应用宝AppInfo测试(SandBox)HTTP接口URL
	public static final String AP_APPINFO_URL_SANDBOX = CLOUND_SANDBOX_URL + "/cgi-bin/qz_buy_page.fcg";
	
	// 应用宝AppInfo开发平台HTTP接口URL
	public static final String AP_APPINFO_URL_DEV = CLOUND_DEV_URL + "/cgi-bin/qz_buy_page.fcg";
	
	// 应用宝获取用户信息正式HTTP接口URL
	public static final String AP_USER_INFO_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/get_user_information.cgi";
	
	// 应用宝获取用户信息测试(SandBox)HTTP接口URL
	public static final String AP_USER_INFO_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/get_user_information.cgi";
	
	// 应用宝获取用户信息开发平台HTTP接口URL
	public static final String AP_USER_INFO_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/get_user_information.cgi";
	
	// 应用宝获取验证码正式HTTP接口URL
	public static final String AP_VERIFYCODE_URL = APPPAY_RELEASE_URL + "/cgi-bin/app/get_verify_image.cgi";
	
	// 应用宝获取验证码测试(SandBox)HTTP接口URL
	public static final String AP_VERIFYCODE_URL_SANDBOX = APPPAY_SANDBOX_URL + "/cgi-bin/app/get_verify_image.cgi";
	
	// 应用宝获取验证码开发平台HTTP接口URL
	public static final String AP_VERIFYCODE_URL_DEV = APPPAY_DEV_URL + "/cgi-bin/app/get_verify_image.cgi";
	
	// 应用宝获取购买商品信息正式HTTP接口URL
	public static final String AP_PAY_GOODS_URL = APPPAY_RELEASE_URL + "/wap/happyfarm/wap_save_goods.php";
	
	// 应用宝获取购买商品信息测试(SandBox)HTTP接口URL
	public static final String AP_PAY_GOODS_SANDBOX = APPPAY_SANDBOX_URL + "/wap/happyfarm/wap_save_goods.php";
	
	// 应用宝获取购买商品信息开发平台HTTP接口URL
	public static final String AP_PAY_GOODS_DEV = APPPAY_DEV_URL + "/wap/happyfarm/wap_save_goods.php";
	
	// 应用宝获取商品信息正式HTTP接口URL
	public static final String AP_PAY_GOODS_INFO_URL = APPPAY_RELEASE_URL + "/wap/happyfarm/wap_goods_info.php";
	
	// 应用宝获取商品信息测试(SandBox)HTTP接口URL
	public static final String AP_PAY_GOODS_INFO_SANDBOX = APPPAY_SANDBOX_URL + "/wap/happyfarm/wap_goods_info.php";
	
	// 应用宝获取商品信息开发平台HTTP接口URL
	public static final String AP_PAY_GOODS_INFO_DEV = APPPAY_DEV_URL + "/wap/happyfarm/wap_goods_info.php";
}
