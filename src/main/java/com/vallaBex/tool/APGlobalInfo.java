/*
 * Gathers constants shared across the SDK, including environment names, version strings, service
 * codes, platform and source identifiers and default values, with mutable static state for the
 * current activity and a stack of pushed activities. FinishAllActivities pops that stack and
 * records lastActivity.
 */
package com.vallaBex.tool;

import android.app.Activity;

import com.vallaBex.ui.common.APActivity;

import java.util.Vector;

public class APGlobalInfo{

    public final static String DevEnv = "dev";
    public final static String TestEnv = "test";
    public final static String ReleaseEnv = "release";

    public final static int netTimeOut = 3;
    public static Activity currentActivity;

    public final static String VERSION = "2";
    public final static String SUB_VERSION = "0.2.3";
    public final static String SRC = "5";
    public final static String T = "4";

    public final static String QBServiceCode="QQACCT_SAVE";
    public final static String QDServiceCode="-QQPOINT";

    public final static String PLATFORM = "androidsdk";
    /**
     * These two strings equal the pf values the demo activity compares against.
     */
    public final static String PLATFORM_SNG_M = "openmobile_android";
    public final static String PLATFORM_HUYU_M = "huyu_m";
    public final static String PLATFORM_SOURCEID_SNG = "30027";
    public final static String PLATFORM_SOURCEID_HUYU = "30014";
    public final static String SRCTYPE_SNG = "mqzone";
    public final static String SRCTYPE_HUYU = "android";
    public final static String AP_DESKEY = "YOUR_DES_KEY";

    public final static int VERYCODE = 20021;

    public static String platformPackageName = null;
    public static String game_R_className = "com.vallaBex.R";
    /**
     * Unlike the final constants, these three defaults are mutable statics.
     */
    public static int DEFAULT_NUMBER_1 = 10;
    public static int DEFAULT_NUMBER_2 = 30;
    public static int DEFAULT_NUMBER_3 = 50;

    /**
     * Index 0 is the bottom of the stack and the last element the top.
     */
    public static Vector<APActivity> pushedActivities = new Vector<APActivity>();
    public static APActivity lastActivity = null;

    // Finishes pushed activities from the top down, optionally keeping the first one.
    public static void FinishAllActivities(boolean left_first) {
        // With three pushed activities and left_first true, reserveCount is 1: indexes 2 and 1 are
        // finished and removed, index 0 stays, and lastActivity is null. With false, lastActivity
        // is set to index 0 before all three are finished, so it names the bottom activity even
        // though that one was finished.
        int reserveCount = 0;
        if (left_first) {
            reserveCount = 1;
        }

        if (left_first) {
            lastActivity = null;
        } else {
            if (pushedActivities.size() > 0) {
                lastActivity = pushedActivities.get(0);
            } else {
                lastActivity = null;
            }
        }

        while (pushedActivities.size() > reserveCount) {
            APActivity temp = pushedActivities
                    .get(pushedActivities.size() - 1);
            temp.finish();
            pushedActivities.remove(pushedActivities.size() - 1);
        }
    }
}
