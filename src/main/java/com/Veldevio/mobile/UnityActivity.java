/*
 * Bridges a Unity game to a platform login SDK, a payment SDK and Android device queries, with
 * Unity calling the public methods and results returning as UnitySendMessage calls to the "World"
 * object. onCreate starts a Wi-Fi-only background lookup of the network provider, then initializes
 * the login and payment SDKs and registers this activity as their callback delegate. A successful
 * login stores the account number and the sKey ticket; the payment screen later reads both, so
 * login must come before ShowApplyPayUI. The remaining methods return device facts such as
 * versions, memory, storage and CPU frequency, using fixed fallbacks when a lookup fails.
 */
package com.Veldevio.mobile;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;

import com.appleJuice.AppleJuice;
import com.appleJuice.api.AJActivityService;
import com.appleJuice.api.AJAuthService;
import com.appleJuice.api.AppleJuiceService;
import com.appleJuice.api.IAppleJuiceCallBack;
import com.appleJuice.api.IAuthServiceCallBack;
import com.appleJuice.invitating.AJInvitateFriends;
import com.appleJuice.tools.AJTools;
import com.vallaBex.ApplePay;
import com.vallaBex.api.APPayGameService;
import com.vallaBex.api.IAPPayGameServiceCallBack;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Receives auth, SDK-session and payment callbacks, which update the shared login fields or
 * forward results to Unity.
 */
public class UnityActivity extends UnityPlayerActivity implements IAuthServiceCallBack, IAppleJuiceCallBack, IAPPayGameServiceCallBack {

	// 平台登录所用的应用ID（请替换为在服务端注册的ID）
	private static final long APP_ID = 0L;

	/**
	 * The login fields below start unset and are filled by AuthServiceSuccess; ExchangeSigSuccess
	 * later replaces only sKey.
	 */
	private String userName;	// 用户名
	private byte[] bstSig;
	private long Uin;
	private byte[] sKey;

    /**
     * Rebuilt by setParams on every payment launch and handed, with zoneInfo, to the payment SDK.
     */
    private HashMap<String, String> transInfo;

    private List<HashMap<String, String>> zoneInfo;

	/**
	 * Empty until GetIpInfo finds a provider name in the lookup reply; a non-empty value is
	 * returned by later calls without a new request.
	 */
	private String SimProvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The provider lookup is started before SDK setup and runs only when Wi-Fi is connected.
		RunIpTask();
		LoadAppleJuice();
		LoadApplePay();
	}

	@Override
	protected void onDestroy() {
		// Ends the SDK session first, then kills this app's own process so no game state stays in
		// a cached process.
		AppleJuiceService.Finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Notifies Unity before the base class resumes the player.
		UnityPlayer.UnitySendMessage("World", "OnResume", "");
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back still goes on to the base handler below; Unity only learns of the press.
			UnityPlayer.UnitySendMessage("World", "OnQuitClick", "");
		}
		return super.onKeyDown(keyCode, event);
	}

	void LoadAppleJuice() {
		AppleJuice.Initialized(getApplicationContext());
        // Both delegates point here, so auth and SDK-session events reach the callbacks in this
        // class.
        AJAuthService.SetDelegate(this);
        AppleJuiceService.SetDelegate(this);
	}

	void LoadApplePay() {
		ApplePay.Initialize(getApplicationContext());
		// Sets the payment SDK's source tag and leaves the card operator empty, before the payment
		// delegate is registered.
		ApplePay.SetSourcePlatform("huyu_m");
		ApplePay.SetPhoneCardOperator("");
		APPayGameService.SetDelegate(this);
	}

    /**
     * Requires a prior login, since new String(sKey) throws NullPointerException while sKey is
     * null; the ticket bytes are decoded with the platform default charset.
     */
    private void setParams(boolean isShowZoneName, String zoneId) {
        // 游戏代币名称备注
        transInfo = new HashMap<String, String>();

        // 所有游戏服务区备注
        zoneInfo = new ArrayList<HashMap<String, String>>();

        String skey = new String(sKey);
        String uin = Long.toString(Uin);

        transInfo.put("skey", skey);
        transInfo.put("uin", uin);
        transInfo.put("offerid", "YOUR_OFFER_ID");

        int channelid = AppleJuiceService.GetChannelID();
        String channel = Integer.toString(channelid);
        transInfo.put("channelid", channel);

        // 默认游戏服务区
        HashMap<String, String> defaultZone = new HashMap<String, String>();
        defaultZone.put("zoneid", zoneId);
        // With isShowZoneName false, as ShowApplyPayUI passes, the zone name is an empty string.
        if(!isShowZoneName) {
            defaultZone.put("zonename", "");
        } else {
            defaultZone.put("zonename", "游戏服务区1");
        }
        zoneInfo.add(defaultZone);

        // 充值金额档位
        transInfo.put("amt1", "100");
        transInfo.put("amt2", "200");
        transInfo.put("amt3", "1000");
    }

    public void ShowApplyPayUI(String zone) {
        setParams(false, zone);
        APPayGameService.LaunchSaveCurrencyView(transInfo, zoneInfo);
    }

    /**
     * 显示平台登陆界面
     */
    public void ShowUI() {
        AJAuthService.LaunchAuthView(false, APP_ID, true, 9);
    }
    
    /**
     * 登出
     */
    public void Logout(){
    	AppleJuiceService.Logout();
    }

	/**
	 * 用户登录
	 * @param uin 用户名
	 * @param pwd 密码
	 */
	public void Login(String uin, String pwd) {
		AJAuthService.AuthWithAccount(APP_ID, false, 9, uin, pwd);
	}

	/**
	 * 用户登录(票据)
     * @param uin 用户名
     * @param tg 票据
	 */
	public void LoginTG(String uin, byte[] tg) {
		AJAuthService.AuthWithAccount(APP_ID, false, 9, uin, tg);
	}

	@Override
	public void AuthServiceCancelled() {
	}

	@Override
	public void AuthServiceFailed(HashMap<String, Object> params) {
		// A missing errorCode or errorString entry makes toString throw NullPointerException; only
		// errorString reaches Unity.
		Log.d("unity", "Login failed: " + params.get("errorCode").toString());
		String info = params.get("errorString").toString();
		UnityPlayer.UnitySendMessage("World", "OnLoginFailed", info);
	}

	@Override
	public void AuthServiceNeedLogin() {
	}

	@Override
	public void AuthServiceSuccess(long account, HashMap<String, Object> info) {
		// Keeps the account and both tickets, then sends stSig as hex; an empty or missing stSig
		// turns into a null message.
		userName = info.get("nickName").toString();
		Uin = account;
		Log.d("unity", userName + " login, QQ is " + Uin);
		bstSig = (byte[]) info.get("stSig");
		sKey = (byte[])info.get("sKey");
		UnityPlayer.UnitySendMessage("World", "OnLoginSuccess", BytesToHexString(bstSig));
	}

	@Override
	public void AuthServiceVerifyCode(byte[] arg0) {
	}
	
	@Override
	public void RefreshVerifyCodeResult(HashMap<String, Object> arg0) {
	}
	
	@Override
	public void ExchangeSigSuccess(HashMap<String, Object> params){
		// Only sKey is refreshed, so later payment launches use the new ticket while Uin is kept.
		sKey = (byte[])params.get("sKey");
		UnityPlayer.UnitySendMessage("World", "ExchangeSigSuccess", "");
	}
	
	@Override
	public void ExchangeSigFailed(HashMap<String, Object> params){
		String info = params.get("errorNo").toString();
		UnityPlayer.UnitySendMessage("World", "ExchangeSigFailed", info);
	}

	/**
	 * Writes each byte as two lowercase hex digits, e.g. {0x0A, (byte)0xFF} gives "0aff"; null or
	 * empty input returns null rather than "".
	 */
	public static String BytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking turns a negative byte into 0 to 255, so (byte)0xFF gives 255 and not -1.
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Integer.toHexString drops leading zeros, so 10 gives "a" and the 0 here restores
			// "0a".
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	/**
	 * 检测WIFI状态
	 * @return
	 */
	public boolean IsWIFIOpen() {
		Context context = this.getApplicationContext();
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// True only when the Wi-Fi network is both available and connected; no Wi-Fi info or
			// no context gives false.
			if (mWiFiNetworkInfo != null) {
				if (mWiFiNetworkInfo.isAvailable() && mWiFiNetworkInfo.getState() == NetworkInfo.State.CONNECTED){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	} 

	/**
	 * 检测数据连接
	 * @return
	 */
	public boolean  IsNetOpen(){
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		mConnectivityManager.getActiveNetworkInfo();

		boolean netStatus = false;
		// False when there is no active network at all.
		if (mConnectivityManager.getActiveNetworkInfo() != null) {
		    netStatus = mConnectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return netStatus;
	}

    @Override
	public void PayGameServiceFailure(String resultcode, String message) {
		// A null message becomes "" so the log line and Unity both get a non-null text.
		if (message == null)
		{
			message = "";
		}
		String msg = String.format("PayGameServiceFailure code:%s message:%s", resultcode, message);
		Log.d("unity", msg);
		UnityPlayer.UnitySendMessage("World", "PayGameServiceFailure", message);
	}

	@Override
	public void PayGameServiceSuccess(String resultcode,
			HashMap<String, String> successInfo) {
		{
			// Sums the values stored under keys "1" to size, e.g. {"1":"100","2":"200"} sends
			// "300"; a missing key or non-numeric value makes parseInt throw
			// NumberFormatException.
			int num = successInfo.size();
			int count = 0;
			for(int i=1;i<=num;i++)
			{
				String key = Integer.toString(i);
				String value = successInfo.get(key);
				count += Integer.parseInt(value);
			}
			
			String countText = Integer.toString(count);
			UnityPlayer.UnitySendMessage("World", "OnPayGameServiceSuccess", countText);
			return;
		}	
	}


	@Override
	public void PayGameNeedLogin() {
		UnityPlayer.UnitySendMessage("World", "PayGameNeedLogin", "");
	}


	@Override
	public void AppleJuiceActivityWillAppear() {
	}


	@Override
	public void AppleJuiceActivityWillDisappear() {
	}


	@Override
	public void AppleJuiceException(HashMap<String, Object> arg0) {
	}


	@Override
	public void AppleJuiceLogout() {
	}

	public String GetSimProvider()
	{
		return AJTools.GetSimProvider();
	}

	/**
	 * 跳转到邀请好友界面
	 */
	public void InvitateFriends()
	{
		Intent intent = new Intent();
		intent.setClass(this, AJInvitateFriends.class);
		startActivity(intent);
	}

	/**
	 * 启动中心界面
	 */
	public void LuanchCenterView()
	{
		AJActivityService.LaunchCenterView();
	}
	
	/**
	 * 获得渠道ID
	 * @return 渠道ID
	 */
	public int GetChannelID()
	{
		return AppleJuiceService.GetChannelID();
	}
	
	/**
	 * 获得版本号
	 * @return 游戏版本号
	 */
	public String GetVersion()
	{
		Context mContext = this.getApplicationContext();
		String version = "";
		try {
			PackageManager pm = mContext.getPackageManager();
			// Falls back to "1.0.0" when the package cannot be found.
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "1.0.0";
		}
		return version;
	}
	
	/**
	 * 获得版本的Code
	 * @return 游戏版本的CODE 
	 */
	public int GetVersionCode()
	{
		Context mContext = this.getApplicationContext();
		int versionCode = 0;
		try {
			// Returns 0 when the package cannot be found.
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return versionCode;
	}

	/**
	 * 定义异步任务
	 */
	class IpTask extends AsyncTask<Integer, Integer, String>
	{
		@Override
		protected String doInBackground(Integer... params) {
			return GetIpInfo();
		}		
	}

	void RunIpTask()
	{
		// Clearing the cache first makes GetIpInfo issue a fresh request.
		SimProvider = "";
		if(IsWIFIOpen())
		{
			IpTask dTask = new IpTask();
			dTask.execute(100);
		}
	}

	public String GetIpInfo()
	{
		// Once a provider name is cached, it is returned with no network call.
		if(SimProvider != "")
		{
			return SimProvider;
		}

		String uriAPI = "http://iframe.ip138.com/ic.asp";
		HttpGet httpRequest = new HttpGet(uriAPI);
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// The reply is decoded as GBK; the first of the three operator names found in it
				// wins, and no match leaves an empty string.
				String strResult = EntityUtils.toString(httpResponse.getEntity(), "GBK");
				Log.i("Ip Result is:", strResult);
				SimProvider = "";
				if(strResult.indexOf("电信")> 0)
				{
					SimProvider = "中国电信";
				}
				else if (strResult.indexOf("联通") > 0)
				{
					SimProvider = "中国联通";
				}
				else if (strResult.indexOf("移动") > 0)
				{
					SimProvider = "中国移动";
				}

				Log.d("unity", "Provider is: " + SimProvider);
			}
		} catch (Exception e) {
			// A failed request or a non-200 status returns an empty string.
			e.printStackTrace();
		}
		return SimProvider;
	}

	public void InstallApk(String path)
	{
		File apkfile = new File(path);
        // A missing file returns silently with no install screen.
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from the application context needs a new task flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        Context mContext = this.getApplicationContext();
        try
        {
            // Failures to launch the installer are only logged.
            mContext.startActivity(i);
        }
        catch(Exception e)
        {
            Log.d("unity", "Install apk fail");
        }
	}

	long GetAvaliableMemory()
	{
		ActivityManager mgr = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        mgr.getMemoryInfo(memoryInfo);
        // Available memory in bytes as reported by ActivityManager.
        return memoryInfo.availMem;
	}

	/**
	 * 换取服务器签名
	 */
	void ExchangeSig()
	{
		// Result comes back through ExchangeSigSuccess or ExchangeSigFailed.
		AJAuthService.ExchangeSig(8);
	}

	long GetNanoTime()
	{
		return System.nanoTime();
	}

	long GetTimeMillis()
	{
		return System.currentTimeMillis();
	}

	boolean IsSDCardMount()
	{
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/** 获取SDCARD剩余存储空间 
	 * @return
	 */
	public long GetSDCardFreeSize() {
	   //取得SDCARD文件路径
	     File path = Environment.getExternalStorageDirectory();
	     // Free space is available blocks times block size, e.g. 1000 blocks of 4096 bytes is
	     // 4,096,000 bytes; both are long, so the product does not overflow int.
	     StatFs stat = new StatFs(path.getPath());
	   // 获取单个数据块的大小(Byte)
	     long blockSize = stat.getBlockSize();
	   // 空闲的数据块的数量
	     long availableBlocks = stat.getAvailableBlocks();
	   // 返回SDCARD空闲大小
	     return availableBlocks*blockSize;
	}

	/**
	 * 得到游戏版本号
	 * 
	 * @return
	 */
	private String getGameVersion() {
		// Uses the SDK's stored context, so LoadAppleJuice must have run; any failure returns "".
		Context context = AppleJuice.GetInstance().GetContext();
		String sResult = "";
		try {
			// 获得package管理器
			PackageManager pm = context.getPackageManager();
			// 获得package信息
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// 获得version
			sResult = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sResult;
	}
	
	/**
	 * 获取cpu主频
	 * @return
	 */
	public int GetCPUMaxFrequency(){
		int maxFreq = -1;
		try{
			// The Linux cpufreq file holds kHz; -1 means it could not be read or parsed.
			maxFreq = readSystemFileAsInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return maxFreq;
	}
	
	public String readFully(InputStream stream) {
		StringBuilder builder = new StringBuilder();
		Scanner scanner = new Scanner(stream);
		while (scanner.hasNextLine()) {
			// Lines are joined with no separator, so a single-line numeric file stays one number.
			builder.append(scanner.nextLine());
		}
		return builder.toString();
	}

	int readSystemFileAsInt(String path) {
		int result = -1;
		try {
			String[] command = new String[2];
			command[0] = "/system/bin/cat";
			command[1] = path;
			// Reads the file through cat in a child process; any error along the way leaves the
			// result at -1.
			Process process = new ProcessBuilder(command).start();
			InputStream output_stream = process.getInputStream();
			String freq = readFully(output_stream);
			output_stream.close();
			process.destroy();
			result = Integer.parseInt(freq);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
	}

	public int GetCPUMinFrequency()
	{
		int minFreq = -1;
		try {
			// Same reading path as the maximum, giving -1 on failure.
			minFreq = readSystemFileAsInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return minFreq;
	}
	
	/**
	 * 获取本地的MAC地址
	 */
	String GetMacAddress()
	{
		return AJTools.getLocalMacAddress();
	}
}
