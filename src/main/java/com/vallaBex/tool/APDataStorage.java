/*
 * Reads and writes small values in the app's private SharedPreferences files: account flags and
 * uin in "account", area and server names and indexes in "areaserver", province and operator in
 * "operator", plus any file and key through getData, storeData and clearData. The single instance
 * keeps the Context from the first shareInstance call. Every method opens the file anew and writes
 * with commit, which saves before returning. The account file has getters and a clear here but no
 * dedicated setter.
 */
package com.vallaBex.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class APDataStorage {
    private static final String UIN = "uin";

    private static final String AREA_SERVER = "areaserver";
    private static final String ACCOUNTINFO = "account";
    private static final String OPERATORFILE_NAME= "operator";
    private static final String PROVINCE ="prov";
    private static final String OPERATOR="oper";
    private static final String AUTOLOGIN_FLAG = "AUTOLOGIN";
    private static final String SAVEPWD_FLAG = "SAVEPWD";
    private static final String PWD_LEN = "PWDLEN";
    private static APDataStorage instance = null;
    private Context context = null;

    /**
     * Later calls ignore their context argument, and the stored one is held by a static field for
     * the life of the process.
     */
    public static APDataStorage shareInstance(Context context) {
        if (instance == null) {
            instance = new APDataStorage();
            instance.context = context;
        }

        return instance;
    }

    /**
     * Removes every key in the account file, not only the ones read below.
     */
    public void clearAccountInfo(){
        SharedPreferences.Editor editor1 = context.getSharedPreferences(ACCOUNTINFO,
                Context.MODE_PRIVATE).edit();
        if (null != editor1) {
            editor1.clear();
            editor1.commit();
        }
    }

    /**
     * Missing keys read as false for both flags, 0 for the length and empty text for uin.
     */
    public boolean getAutoLogin(){
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTINFO,
                Context.MODE_PRIVATE);
        return sp.getBoolean(AUTOLOGIN_FLAG, false);
    }
    public boolean getSaveFlag(){
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTINFO,
                Context.MODE_PRIVATE);
        return sp.getBoolean(SAVEPWD_FLAG, false);
    }

    public int getPwdLen(){
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTINFO,
                Context.MODE_PRIVATE);
        return sp.getInt(PWD_LEN,0);
    }
    public String getUin(){
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTINFO,Context.MODE_PRIVATE);
        return sp.getString(UIN, "");

    }


    /**
     * Empties every key in the named file; other files are untouched.
     */
    public void clearData(String FileName) {
        SharedPreferences sp = context.getSharedPreferences(FileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public String getData(String FileName, String key) {
        SharedPreferences sp = context.getSharedPreferences(FileName,
                Context.MODE_PRIVATE);
        // Missing keys read as empty text, so a stored empty value and an absent one look the
        // same.
        return sp.getString(key, "");
    }

    public void storeData(String FileName, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences(FileName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here and in the other store methods.
        editor.commit();

    }
    public void storeArea(String area) {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("area", area);
        editor.commit();

    }

    public void storeServer(String server) {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("server", server);
        editor.commit();
    }

    /**
     * Indexes share the areaserver file with the names but use their own keys.
     */
    public void storeAreaIndex(int areaindex) {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("areaindex", areaindex);
        editor.commit();

    }

    public void storeServerIndex(int serverindex) {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("serverindex", serverindex);
        editor.commit();
    }

    public String getServer() {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        return sp.getString("server", "");
    }

    public String getArea() {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        return sp.getString("area", "");
    }

    public int getServerIndex() {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        // Index getters default to 1 when nothing is stored, while the name getters default to
        // empty text.
        return sp.getInt("serverindex", 1);
    }

    public int getAreaIndex() {
        SharedPreferences sp = context.getSharedPreferences(AREA_SERVER,
                Context.MODE_PRIVATE);
        return sp.getInt("areaindex", 1);
    }

    /**
     * Both values go through one editor and one commit, so they are saved together.
     */
    public void storeProvinceOper(String province,String oper){
        SharedPreferences sp = context.getSharedPreferences(OPERATORFILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PROVINCE, province);
        editor.putString(OPERATOR, oper);
        editor.commit();
    }

    public String getProv(){
        SharedPreferences sp = context.getSharedPreferences(OPERATORFILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(PROVINCE, "");
    }

    public String getOper(){
        SharedPreferences sp = context.getSharedPreferences(OPERATORFILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(OPERATOR, "");
    }




}
