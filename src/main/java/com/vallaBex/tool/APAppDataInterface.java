/*
 * Holds app-wide payment settings such as offer id, channel id, source platform, rate, unit,
 * operator and rebate state in one shared instance. singleton creates that instance on first use,
 * while init always replaces it with fresh defaults. Every getter and setter reads or writes
 * gInstance rather than this, so a reference obtained before an init call still sees and changes
 * the new instance.
 */
package com.vallaBex.tool;

public class APAppDataInterface {
	private static APAppDataInterface gInstance = null;

	private String sourcePlatformid = "";
	private String sourcePlatform = "";
	private String offerid = "";
	private String channelid = "";
	private String macAdress = "";
	private String appSrcType = "";

	/**
	 * appRate starts at 1, while the text fields start empty and both flags start false.
	 */
	private int appRate = 1;
	private String appUint = "";
	private String mobileOperator = "";
	private String rebateMessage = "";
	private boolean rebateFlag = false;
	private boolean appInfoFlag = false;

	private APAppDataInterface() {

	}

	public static APAppDataInterface singleton() {
		if (null == gInstance) {
			gInstance = new APAppDataInterface();
		}
		return gInstance;
	}

	/**
	 * Discards every stored value; later getters return the defaults until setters run again.
	 */
	public static APAppDataInterface init() {
		gInstance = new APAppDataInterface();
		return gInstance;
	}

	public String getOfferid() {
		return gInstance.offerid;
	}

	public void setOfferid(String offerid) {
		gInstance.offerid = offerid;
	}

	public String getChannelid() {
		return gInstance.channelid;
	}

	public void setChannelid(String channelid) {
		gInstance.channelid = channelid;
	}

	public String getMacAdress() {
		return gInstance.macAdress;
	}

	public void setMacAdress(String adress) {
		gInstance.macAdress = adress;
	}

	/**
	 * The three values are set in one call, so they change together.
	 */
	public void setSourcePlatform(String Platform, String Platformid,
			String srcType) {
		gInstance.sourcePlatform = Platform;
		gInstance.sourcePlatformid = Platformid;
		gInstance.appSrcType = srcType;
	}

	public String getSourcePlatform() {
		return gInstance.sourcePlatform;
	}

	public String getSourcePlatformid() {
		return gInstance.sourcePlatformid;
	}

	public String getAppSrcType() {
		return gInstance.appSrcType;
	}

	public int getAppRate() {
		return gInstance.appRate;
	}

	public void setAppRate(int rate) {
		gInstance.appRate = rate;
	}

	public void setAppUint(String unit) {
		gInstance.appUint = unit;
	}

	public String getAppUint() {
		return gInstance.appUint;
	}

	public void setAppInfoFlag(boolean flag) {
		gInstance.appInfoFlag = flag;
	}

	public boolean getAppInfoFlag() {
		return gInstance.appInfoFlag;
	}

	public boolean getRebateFlag() {
		return gInstance.rebateFlag;
	}

	public void setRebateFlag(boolean flag) {
		gInstance.rebateFlag = flag;
	}

	public String getRebateMessage() {
		return gInstance.rebateMessage;
	}

	public void setRebateMessage(String message) {
		gInstance.rebateMessage = message;
	}

	public void setMobileOperator(String operator) {
		gInstance.mobileOperator = operator;
	}

	public String getMobileOperator() {
		return gInstance.mobileOperator;
	}

}
