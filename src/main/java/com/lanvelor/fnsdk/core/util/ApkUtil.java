/*
 * Reads the app's target SDK level and the device's SDK level. PermissionEntry compares both
 * against Android 6.
 */
package com.lanvelor.fnsdk.core.util;

import android.content.Context;
import android.os.Build;

public class ApkUtil {

    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int getOsSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
