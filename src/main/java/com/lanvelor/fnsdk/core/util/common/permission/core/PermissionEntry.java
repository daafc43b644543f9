package com.lanvelor.fnsdk.core.util.common.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanvelor.fnsdk.core.util.ApkUtil;

/**
 * The platform calls the permission chain rests on.
 */
public class PermissionEntry {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Installs from unknown sources need the user's leave only from Android 8.
     */
    public static boolean canRequestPackageInstalls(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Runtime permissions exist when both the device and the app's target are Android 6 or above.
     */
    public static boolean needRequestPermission(Context context) {
        return ApkUtil.getOsSdkVersion() >= Build.VERSION_CODES.M
                && ApkUtil.getTargetSdkVersion(context) >= Build.VERSION_CODES.M;
    }
}
