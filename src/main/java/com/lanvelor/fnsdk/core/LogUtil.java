package com.lanvelor.fnsdk.core;

import android.util.Log;

/**
 * The SDK's log: every message goes to the Android log under the tag "fnsdk".
 */
public class LogUtil {

    public static final String TAG = "fnsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void exceptionLog(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void exceptionLog(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
