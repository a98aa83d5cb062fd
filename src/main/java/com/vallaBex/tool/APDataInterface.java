/*
 * Keeps per-session user and payment state in one shared instance: skey, nickname, two account
 * balances, access token, openid, zone list and selected zone, payment tokens, preset amounts and
 * a paged trade list. As in APAppDataInterface, singleton creates the instance lazily, init
 * replaces it, and each accessor works on gInstance rather than this. setZoneList also picks the
 * selected zone, and the trade list grows one page at a time until
 * clearAccountTradeInfoAndCurrentPage resets it.
 */
package com.vallaBex.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APDataInterface {

    private List<HashMap<String, String>> accountTradeList;
    /**
     * accessToken, userLogo and openid have no initializer, so they read as null until set, while
     * the other text fields start empty.
     */
    private String accessToken;
    private byte[] userLogo;

    /**
     * Field initializers run before this body, so the trade list starts as an empty list and the
     * first setAccountTradeList appends to it instead of copying.
     */
    private APDataInterface() {
        userSkey="";
        accountTradeList = new ArrayList<HashMap<String, String>>();
    }

    private static APDataInterface gInstance = null;

    public static APDataInterface singleton() {
        if (null == gInstance) {
            gInstance = new APDataInterface();
        }
        return gInstance;
    }

    public static APDataInterface init() {
        gInstance = new APDataInterface();
        return gInstance;
    }
    public String getAccessToken() {
        return gInstance.accessToken;
    }

    public void setAccessToken(String accessToken) {
        gInstance.accessToken = accessToken;
    }
    private String userSkey = "";
    private String userNick = "";
    private String userAccountQD = "";
    private String userAccountQB = "";
    private String amtedit = "";
    private String saveNumber = "";
    private String selectedZoneid = "";
    private String selectedZoneName = "";
    private String payGameTokenid = "";
    private String payGoodsTokenid = "";
    private boolean userInfoFlag = false;

    private String appAmt1 = "";
    private String appAmt2 = "";
    private String appAmt3 = "";

    private String openid;

    public String getSelectedZoneName() {
        return gInstance.selectedZoneName;
    }

    public void setSelectedZoneName(String selectedZoneName) {
        gInstance.selectedZoneName = selectedZoneName;
    }

    /**
     * Holds the caller's list itself, since setZoneList stores the reference it is given.
     */
    private List<HashMap<String, String>> zoneList = new ArrayList<HashMap<String, String>>();

    public List<HashMap<String, String>> getZoneList() {
        return gInstance.zoneList;
    }

    /**
     * The argument must not be null, as size() is called on it. With [{zonename:A, zoneid:1},
     * {zonename:B, zoneid:2}] the selection becomes A and 1; an empty list sets both to empty
     * text; a first map lacking a key leaves that value null.
     */
    public void setZoneList(List<HashMap<String, String>> zoneList) {
        gInstance.zoneList = zoneList;
        if(gInstance.zoneList.size()>0){
            gInstance.selectedZoneName= gInstance.zoneList.get(0).get("zonename");
            gInstance.selectedZoneid= gInstance.zoneList.get(0).get("zoneid");
            APLog.i("APDataInterface zoneName",gInstance.selectedZoneName);
            APLog.i("APDataInterface zoneID",gInstance.selectedZoneid);
        }else{
            gInstance.selectedZoneName ="" ;
            gInstance.selectedZoneid = "";
        }

    }


    public String getSelectedZoneid() {
        return gInstance.selectedZoneid;

    }

    /**
     * Changes only the id; the selected name keeps its old value.
     */
    public void setSelectedZoneId(String s) {
        gInstance.selectedZoneid = s;
    }

    public String getSkey() {
        return gInstance.userSkey;
    }

    public void setSkey(String userSKey) {
        gInstance.userSkey = userSKey;
    }

    public String getAmtedit() {
        return gInstance.amtedit;
    }

    public void setAmtedit(String amtedit) {
        gInstance.amtedit = amtedit;
    }

    public String getSaveNumber() {
        return gInstance.saveNumber;
    }

    public void setSaveNumber(String number) {
        gInstance.saveNumber = number;
    }

    public void setUserLogo(byte[] userLogo) {
        gInstance.userLogo = userLogo;
    }

    public byte[] getUserLogo() {
        return gInstance.userLogo;
    }

    public void setUserNick(String nick) {
        gInstance.userNick = nick;
    }

    public String getUserNick() {
        return gInstance.userNick;
    }

    public void setOpenid(String openID) {
        gInstance.openid = openID;
    }

    public String getOpenid() {
        return gInstance.openid;
    }

    public void setPayGameToken(String payGameToken) {
        gInstance.payGameTokenid = payGameToken;
    }

    public String getPayGameToken() {
        return gInstance.payGameTokenid;
    }

    /**
     * Argument order is QB then QD.
     */
    public void setUserAccount(String userAccountQB, String userAccountQD) {
        gInstance.userAccountQB = userAccountQB;
        gInstance.userAccountQD = userAccountQD;
    }

    public String getUserAccountQB() {
        return gInstance.userAccountQB;
    }

    public String getUserAccountQD() {
        return gInstance.userAccountQD;
    }

    public void setUserInfoFlag(boolean userInfoFlag) {
        gInstance.userInfoFlag = userInfoFlag;
    }

    public boolean getUserInfoFlag() {
        return gInstance.userInfoFlag;
    }

    public String getPayGoodsToken() {
        return gInstance.payGoodsTokenid;
    }

    /**
     * null is stored as empty text, so getPayGoodsToken never returns null.
     */
    public void setPayGoodsToken(String payGoodsToken) {
        String tempPayGoodsToken =payGoodsToken;
        if(payGoodsToken==null){
            tempPayGoodsToken="";
        }
        gInstance.payGoodsTokenid = tempPayGoodsToken;
    }

    public String getAmt1() {
        return gInstance.appAmt1;
    }

    public void setAmt1(String appAmt1) {
    	gInstance.appAmt1 = appAmt1;
    }

    public String getAmt2() {
        return gInstance.appAmt2;
    }

    public void setAmt2(String appAmt2) {
    	gInstance.appAmt2 = appAmt2;
    }

    public String getAmt3() {
        return gInstance.appAmt3;
    }

    public void setAmt3(String appAmt3) {
    	gInstance.appAmt3 = appAmt3;
    }

    /**
     * Returns the live list, not a copy, so callers' changes alter the cache; it is null between a
     * clear and the next setAccountTradeList.
     */
    public List<HashMap<String, String>> getAccountTradeList() {
        return gInstance.accountTradeList;
    }

    /**
     * Appends a page of trades. When the list is null after a clear, a copy of the given list is
     * kept and later pages are added to it, so the caller's page list never backs the cache. The
     * argument must not be null.
     */
    public void setAccountTradeList(List<HashMap<String, String>> accountTradeList) {
        if (gInstance.accountTradeList == null) {
            gInstance.accountTradeList = new ArrayList<HashMap<String, String>>(accountTradeList);
        } else {
            gInstance.accountTradeList.addAll(accountTradeList);
        }
        APLog.i("TradeInfoCurrentPage", gInstance.accountTradeList.toString());
    }

    /**
     * Page numbering starts at 1, the value a clear restores.
     */
    private int accountTradeInfoCurrentPage = 1;

    public int getAccountTradeInfoCurrentPage() {
        // Each read is logged.
        APLog.i("TradeInfoCurrentPage", String.valueOf(gInstance.accountTradeInfoCurrentPage));
        return gInstance.accountTradeInfoCurrentPage;
    }

    public void setAccountTradeInfoCurrentPage(int accountTradeInfoCurrentPage) {
    	gInstance.accountTradeInfoCurrentPage = accountTradeInfoCurrentPage;
    }

    /**
     * Sets the list to null rather than emptying it, so the next setAccountTradeList starts it
     * afresh from the caller's page.
     */
    public void clearAccountTradeInfoAndCurrentPage() {
    	gInstance.accountTradeInfoCurrentPage = 1;
    	gInstance.accountTradeList = null;
    }
    private String verifyCodeSession="";
    public void setVerifyCodeSession(String verifyCodeSession){
    	gInstance.verifyCodeSession=verifyCodeSession;
    }
    public String getVerifyCodeSession(){
        return gInstance.verifyCodeSession;
    }
}
