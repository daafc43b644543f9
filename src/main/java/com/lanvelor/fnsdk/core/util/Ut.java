package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanvelor.fnsdk.core.LogUtil;

public class Ut {

    /**
     * The permissions the app's manifest asks for, or null when they can't be read.
     */
    public static String[] getApkPermissionList(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Exception e) {
            LogUtil.exceptionLog(e);
            return null;
        }
    }
}
