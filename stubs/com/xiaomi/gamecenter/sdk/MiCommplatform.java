/*
 * Stand-in for the Mi game center SDK (sign-in and billing service), which no registry serves.
 * It only logs what it is given and answers through the listeners; it signs in and bills nobody.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Arrays;

public class MiCommplatform {

    public static final String TAG = "MiStandIn";

    /** The answers the stand-in gives; a caller may set them beforehand. */
    public static int loginCode = 0;
    public static long loginUid = 1001L;
    public static String loginSessionId = "stand-in-session";
    public static String loginNickname = "stand-in player";
    /** Unpaid by default. */
    public static int payCode = -18003;
    public static int exitCode = 10001;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public static void setCheckSDKElements(boolean check) {
        Log.i(TAG, "setCheckSDKElements " + check);
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        Log.i(TAG, "Init " + appInfo);
        listener.finishInitProcess(Arrays.asList("stand-in"), 0);
        listener.onMiSplashEnd();
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity);
    }

    public void onMainActivityDestory() {
        Log.i(TAG, "onMainActivityDestory");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = loginCode == 0 ? new MiAccountInfo(loginUid, loginSessionId, loginNickname) : null;
        Log.i(TAG, "miLogin answers " + loginCode + " " + account);
        listener.finishLoginProcess(loginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " answers " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void submitRoleData(Activity activity, RoleData data) {
        Log.i(TAG, "submitRoleData " + data);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit answers " + exitCode);
        listener.onExit(exitCode);
    }
}
