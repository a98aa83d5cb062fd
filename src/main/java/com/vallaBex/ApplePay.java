/*
 * ApplePay is a lazily created, process-wide singleton that holds the host context, the source
 * platform and the launch choice, and it starts one of five pay or user-center activities.
 * Initialize must run first: it stores the context, sets the R class name that APUserConfig needs
 * and creates appData, which SetPhoneCardOperator and initTransInfo write to. Each launch calls
 * the init methods of the shared data holders and fills them from the caller's transaction map. It
 * then builds a platform object and starts the activity that launchOption selects, in a new task.
 * The static classes in the api package are thin wrappers over these launch methods.
 */
package com.vallaBex;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vallaBex.common.APPlatformHuyu;
import com.vallaBex.common.APPlatformQzone;
import com.vallaBex.common.IAPPlatform;
import com.vallaBex.tool.APAppDataInterface;
import com.vallaBex.tool.APDataInterface;
import com.vallaBex.tool.APGlobalInfo;
import com.vallaBex.tool.APUinManager;
import com.vallaBex.ui.payCenter.APPayCenterActivity;
import com.vallaBex.ui.payGame.APPayGameActivity;
import com.vallaBex.ui.payGame.APPayGameAmtActivity;
import com.vallaBex.ui.payGoods.APPayGoodsActivity;
import com.vallaBex.ui.userCenter.APUserCenterActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 支付中心主入口工具类，采用单例模式
 * 负责初始化设置和界面跳转二个功能
 */
public class ApplePay
{	
	/**
	 * Each value maps to exactly one activity class in LanuchMainViewWithOption.
	 */
	public enum APLaunchRootViewOption
	{
		APPayGameView, 
		APPayGameWithAmtView, 
		APPayCenterView, 
		APUserCenterView, 
		APPayGoodsView 
	}
	
	/**
	 * Created on the first singleton() call, without locking.
	 */
	private static ApplePay gInstance	= null;
	/**
	 * Set only by Initialize. SetPhoneCardOperator and initTransInfo dereference it, so both need
	 * Initialize to have run.
	 */
	private static APAppDataInterface appData;
	
	/**支付中心入口 */
	public APLaunchRootViewOption firstLaunchView;
	
	/**
	 * Set to true on every launch and never reset in this class.
	 */
	public boolean launchUI = false;
	
	public Context		context = null;
	
	/**
	 * Empty by default. initPlatform treats the empty value like any unknown value and falls back
	 * to APPlatformHuyu.
	 */
	private String sourcePlatform="";
	
	/**
	 * Each launch path overwrites this default through initTransInfo.
	 */
	public APLaunchRootViewOption		launchOption = APLaunchRootViewOption.APPayGameView;
	
	private IAPPlatform	appPlatform ;
		
	public static int APErrorTransInfo = 10011;
	public static int APErrorUserCancel = 10021;
	public static int APErrorSystem = 10031;
	public static int APErrorNet = 10041;
	
	private ApplePay(){
	}
	
	public static ApplePay singleton() 
	{
		if (gInstance == null)
		{
			gInstance = new ApplePay();
		}
		return gInstance;
	}
	
	/**
	 * 初始化方法，必须在应用程序一开始启动的时候就第一个执行，此方法一般放置在应用程序主Activity的onCreate中最为恰当
	 * @param context 传递进来的context应用程序上下文，用来初始化数据
	 */
	public static void Initialize(Context context)
	{
		// Stored first because APUserConfig.getInstance reads it through GetContext to open its
		// raw resource.
		ApplePay.singleton().context = context;
		// Must be set before getInstance, which looks up the aj_user_config raw resource in this R
		// class.
		APGlobalInfo.game_R_className = context.getPackageName() + ".R";
		APUserConfig.getInstance();
		
		appData = APAppDataInterface.init();
	}
	
	/**
	 * 获取上下文参数
	 * @return 应用程序的上下文参数
	 */
	public Context GetContext() 
	{
		return context;
	}

	
	/**
	 * 设置来源平台
	 * @param sourcePlatform 来源平台标识
	 */
	public static void SetSourcePlatform(String sourcePlatform){
		ApplePay.singleton().sourcePlatform = sourcePlatform;
	}
	
	/**
	 * 设置手机卡运营商
	 * @param operator 运营商标识
	 */
	public static void SetPhoneCardOperator(String operator)
	{
		// mobile : 移动,  unicom : 联通,  cdma : 电信.
		String[] operatorArray = {"1", "2", "3"};
		
		// Null, empty and unknown names all clear the operator. For example, "unicom" stores "2",
		// but "Unicom" stores null because the matching is case-sensitive.
		if(null == operator || operator.length() <= 0)
		{
			appData.setMobileOperator(null);
		}
		else if("mobile".equals(operator)){
			appData.setMobileOperator(operatorArray[0]);
		}
		else if("unicom".equals(operator)){
			appData.setMobileOperator(operatorArray[1]);
		}
		else if("cdma".equals(operator)){
			appData.setMobileOperator(operatorArray[2]);
		}
		else{
			appData.setMobileOperator(null);
		}
	}
	
	public void ActivityWillAppear() {}

	public void ActivityWillDisappear(){}
	
	/**
	 * 支付中心弹出方法（）
	 * @param launchOption 入口界面
	 * @param transInfo 交易信息（skey、uin、access_token、openid、offerid、channelid、amt1、amt2、amt3）
	 * @param zone 游戏传递进来的区服列表
	 */
	public void LaunchMainViewWithOption(APLaunchRootViewOption launchOption, HashMap<String, String> transInfo, List<HashMap<String, String>> zone){
		 
		// The shared holders are filled before the activity is started.
		initTransInfo(launchOption, transInfo, zone);	
		LanuchMainViewWithOption();
	}
	
	/**
	 * 支付中心弹出方法（）
	 * @param launchOption 入口界面
	 * @param transInfo 交易信息（skey、uin、access_token、openid、offerid、channelid、amt1、amt2、amt3）
	 * @param zone 游戏传递进来的区服列表
	 * @param saveNumber	默认充值数量
	 */
	public void LaunchMainViewWithOption(APLaunchRootViewOption launchOption, HashMap<String, String> transInfo, List<HashMap<String, String>> zone, String saveNumber){
		initTransInfo(launchOption, transInfo, zone);
		APDataInterface dataInterface = APDataInterface.singleton();
		// The default amount is stored after initTransInfo, so the holder returned by singleton()
		// is the one that init just prepared.
		dataInterface.setSaveNumber(saveNumber);
		LanuchMainViewWithOption();
	}
	//道具支付
	public void LaunchPayGoodsViewWithOption(APLaunchRootViewOption launchOption, HashMap<String, String> transInfo, List<HashMap<String, String>> zone, String token){
		initTransInfo(launchOption, transInfo, zone);
		APDataInterface dataInterface = APDataInterface.singleton();
		// The token is stored after initTransInfo, just like saveNumber in the other overload.
		dataInterface.setPayGoodsToken(token);
		LanuchMainViewWithOption();
	}
	
	//数据初始化，对appData初始化
	private void initTransInfo(APLaunchRootViewOption launchOption, HashMap<String, String> transInfo, List<HashMap<String, String>> zone)
	{
		// Kept on the instance so that LanuchMainViewWithOption can pick the activity without
		// taking a parameter.
		this.launchOption = launchOption;
		
		APDataInterface dataInterface = APDataInterface.init();
		APUinManager uinManager = APUinManager.init();
		APAppDataInterface.singleton().setAppInfoFlag(false);
		
		// With a null map, only the launch option is set and the holders' init calls run. Keys
		// that are absent from the map are passed on as null.
		if(null != transInfo){
			String skey = transInfo.get("skey");				//登录的session key
			String uin = transInfo.get("uin");					//登录的用户id
			String accessToken = transInfo.get("access_token");	//登录的access_token
			String openid = transInfo.get("openid");				//登录的openid
			String offerid = transInfo.get("offerid");
			String channelid = transInfo.get("channelid");
			//获取默认的1/2/3三个area的值。
			String amt1 = transInfo.get("amt1");
			String amt2 = transInfo.get("amt2");
			String amt3 = transInfo.get("amt3");
			
			uinManager.setUin(uin);
			dataInterface.setSkey(skey);
			dataInterface.setAccessToken(accessToken);
			dataInterface.setOpenid(openid);
			appData.setOfferid(offerid);
			appData.setChannelid(channelid);
			dataInterface.setAmt1(amt1);
			dataInterface.setAmt2(amt2);
			dataInterface.setAmt3(amt3);
			
			// A null or empty zone list leaves the holder's zone list as init left it.
			if(null != zone && zone.size() > 0){
				dataInterface.setZoneList(zone);
			}
		}
	}
	
	//根据入口选项启动对应的界面
	private void LanuchMainViewWithOption()
	{
		//初始化平台参数
		initPlatform();
		
		ApplePay.singleton().launchUI = true;
		
		Intent intent = new Intent();

		// firstLaunchView records which entry screen the current launch opened.
		if (launchOption ==  ApplePay.APLaunchRootViewOption.APPayGameView ){
			intent.setClass(context, APPayGameActivity.class);
			
			firstLaunchView = ApplePay.APLaunchRootViewOption.APPayGameView;
		}
		else if (launchOption ==  ApplePay.APLaunchRootViewOption.APPayGameWithAmtView ){
			intent.setClass(context, APPayGameAmtActivity.class);
			
			firstLaunchView = ApplePay.APLaunchRootViewOption.APPayGameWithAmtView;
		}
		else if (launchOption ==  ApplePay.APLaunchRootViewOption.APPayCenterView ){
			intent.setClass(context, APPayCenterActivity.class);
			
			firstLaunchView = ApplePay.APLaunchRootViewOption.APPayCenterView;
		}
		else if (launchOption ==  ApplePay.APLaunchRootViewOption.APUserCenterView ){
			intent.setClass(context, APUserCenterActivity.class);
			
			firstLaunchView = ApplePay.APLaunchRootViewOption.APUserCenterView;
		}
		else if (launchOption ==  ApplePay.APLaunchRootViewOption.APPayGoodsView ){
			intent.setClass(context, APPayGoodsActivity.class);
			
			firstLaunchView = ApplePay.APLaunchRootViewOption.APPayGoodsView;
		}
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
		// context, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	private void initPlatform()
	{
		// Equality is checked against the stored string. PLATFORM_SNG_M selects APPlatformQzone,
		// and every other value, including the empty default, selects APPlatformHuyu.
		if(APGlobalInfo.PLATFORM_HUYU_M.equals(ApplePay.singleton().sourcePlatform)){
			this.appPlatform = new APPlatformHuyu();
		}
		else if(APGlobalInfo.PLATFORM_SNG_M.equals(ApplePay.singleton().sourcePlatform)){
			this.appPlatform = new APPlatformQzone();
		}
		else{
			this.appPlatform = new APPlatformHuyu();	//default is huyu platform
		}
		// Every launch creates a fresh platform object and calls setPlatformChannelData on its
		// request model. getAppPlatform returns the latest of these, or null before the first
		// launch.
		this.appPlatform.CreateRequestModel().setPlatformChannelData();
	}
		
	/**
	 * 检测当前前台任务是否属于本应用，不是则通知应用已失去活动状态
	 * 
	 */
	public void CheckApplicationActive()
	{
		try
		{
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Only the topmost running task is fetched. If its top activity belongs to another
			// package, the app counts as inactive. Any exception is printed and swallowed.
			List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
			if (!taskInfo.isEmpty())
			{
				ComponentName topActivity = taskInfo.get(0).topActivity;
				if (!topActivity.getPackageName().equals(context.getPackageName()))
				{
					ApplicationBecameInactive();
				}
			}
		}catch(Exception err)
		{
			err.printStackTrace();
		}
	
	}
	
	public IAPPlatform getAppPlatform(){
		return this.appPlatform;
	}
	
	private void ApplicationBecameInactive()
	{
	}	
}
