/*
 * Holds one user uin in a lazily created singleton and hands it out only to callers whose exact
 * runtime class name is in a fixed allow list; any other caller gets "-10000". Both setUin and
 * getUin go through the static instance. init replaces that instance with a fresh one whose uin is
 * empty, so init should run before setUin rather than after it.
 */
package com.vallaBex.tool;

public final class APUinManager 
{
	private static APUinManager gInstance = null;
	private String userUin;
	
	//允许获取ApplePay账户的类
	private final String[] classConfig = {"com.vallaBex.ui.common.APAccountSecurityActivity",
									"com.vallaBex.network.adapter.APTenpayAccountAdapter",
									"com.vallaBex.network.adapter.APTenpayGameAdapter",
									"com.vallaBex.network.request.APRequestModelSkey",
									"com.vallaBex.network.request.APRequestQCardModelSkey",
									"com.vallaBex.network.request.APRequestQCardModelToken",
									"com.vallaBex.network.request.APRequestTenpayModelSkey",
									"com.vallaBex.network.request.APRequestTenpayModelToken",
									"com.vallaBex.ui.payCenter.APPhoneCardSaveAccountActivity",
									"com.vallaBex.ui.payCenter.APQCardSaveAccountActivity",
									"com.vallaBex.ui.payCenter.APTenpaySaveAccountActivity",
									"com.vallaBex.ui.payGame.APAccountPayGameActivity",
									"com.vallaBex.ui.payGame.APAccountPayGameAmtActivity",
									"com.vallaBex.ui.payGame.APTenpayPayGameAmtActivity",
									"com.vallaBex.ui.payGame.APTenpayPayGameActivity",
									"com.vallaBex.ui.payGame.APPhoneCardPayGameActivity",
									"com.vallaBex.ui.payGoods.APPayGoodsActivity",
									"com.vallaBex.ui.userCenter.APUserCenterActivity",
									"com.vallaBex.ui.userCenter.APUserBalanceActivity",
									};
	private APUinManager()
	{
		userUin = "";
	};

	/******************************************************************************************************************
											函数名称：singleton()
											功        能：单件
											参 数：无
											返 回 值：APUinManager实例对象
	 ******************************************************************************************************************/
	public static APUinManager singleton()
	{
		// Created on first use; later calls return the same object until init replaces it.
		if (gInstance == null){
			gInstance = new APUinManager();
		}
		
		return gInstance;
	}
	
	/******************************************************************************************************************
											函数名称：init()
											功        能：初始化
											参 数：无
											返 回 值：APUinManager实例对象
	 ******************************************************************************************************************/
	public static APUinManager init()
	{
		// Always discards the current instance, so any uin set earlier is lost and registered
		// callers get "" until setUin is called again.
		gInstance = new APUinManager();
		return gInstance;
	}
	
	/******************************************************************************************************************
											函数名称：getUin()
											功        能：得到指定类调用的Uin
											参 数：obj 类的对象
											返 回 值：已注册的类返回Uin，否则返回"-10000"
	 ******************************************************************************************************************/
	public String getUin(Object obj)
	{
		// Turns a null uin into "" for this instance before the lookup.
		if(userUin == null){
			userUin = "";
		}
		Class<?> objClass = obj.getClass();
		// Matching uses getName of the object's own class, so a subclass or an anonymous listener
		// such as APAccountSecurityActivity$1 is not in the list and receives "-10000". This is
		// why callers pass the activity itself, as in getUin(this). The value is read from
		// gInstance.
		return this.registeredClass(objClass.getName()) ? gInstance.userUin : "-10000";
	}
	
	/******************************************************************************************************************
											函数名称：setUin()
											功        能：设置Uin
											参 数：uin 用户输入的Uin
											返 回 值：无
	 ******************************************************************************************************************/
	public void setUin(String uin)
	{
		// Writes to the static instance; a null uin is stored as it is.
		gInstance.userUin = uin;
	}
	
	/******************************************************************************************************************
											函数名称：registeredClass()
											功        能：判断是否是ApplePay注册的类
											参 数：className 类名
											返 回 值：是否已注册
	 ******************************************************************************************************************/
	private boolean registeredClass(String className)
	{
		// Exact, case-sensitive comparison against each of the 19 entries, returning on the first
		// match.
		for(int i = 0; i < classConfig.length; i++){
			if(className.equals(classConfig[i])){
				return true;
			}
		}
		return false;
	}
}
