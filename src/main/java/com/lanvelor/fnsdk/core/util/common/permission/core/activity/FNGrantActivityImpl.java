/*
 * Runs a transparent permission-request screen for a host Activity, which forwards its lifecycle
 * and result callbacks here. startFNGrantActivity stores the builder, request code and chain task
 * in static fields, then launches the screen with the permission list in the intent. onCreate
 * reads the request code and either requests runtime permissions or opens the unknown-sources
 * settings page. Results update the builder's granted and denied sets, sometimes after a rationale
 * dialog, and doNext advances the chain task and closes the screen.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.StringUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionEntry;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;
import com.lanvelor.fnsdk.core.util.permission.FNGrantActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FNGrantActivityImpl {
    public Activity mActivity;
    /**
     * Read and cleared only by onResume; while it is true, returning to the screen rechecks the
     * denied permissions.
     */
    static boolean settingsPending = false;
    /**
     * Static, so the values startFNGrantActivity sets before the Activity exists reach the
     * instance that onCreate later binds; onDestroy clears only permissionBuilder.
     */
    private static PermissionControl.PermissionBuilder permissionBuilder;
    private static int requestCode = -1;
    private static BaseChainTask chainTask;
    /**
     * Built once per instance and bound to it, so both the default dialog and a caller-supplied
     * rationale dialog route button presses back here.
     */
    private final DialogInterface.OnClickListener positiveListener = new RationalPositiveClickListener(this);
    private final DialogInterface.OnClickListener negativeListener = new RationalNegativeClickListener(this);

    /**
     * Starts the page for result code 1003 so that onActivityResult can check install permission;
     * if the intent fails, the chain moves on at once.
     */
    private void openUnknownSourcesSettings(Activity activity) {
        if (activity != null) {
            try {
                Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 1003);
            } catch (Exception e) {
                doNext();
            }
        }
    }

    private void showRationaleDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        if (this.mActivity != null) {
            // The theme is resolved by name through resources at runtime rather than through a
            // compile-time reference.
            int themeId = this.mActivity.getResources().getIdentifier("Base.V7.Theme.AppCompat.Light.Dialog", "style", mActivity.getPackageName());
            if (themeId != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.mActivity, themeId);
                builder.setTitle(getRationaleTitle());
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.setMessage(getRationaleText());
                builder.setPositiveButton(getPositiveButtonText(), positiveListener);
                builder.setNegativeButton(getNegativeButtonText(), negativeListener);
                builder.show();
            }
        }
    }

    /**
     * Reads the list that startFNGrantActivity stored under "per_request_content" and requests it
     * with the given code. An empty or missing list, a missing activity or any exception ends this
     * step through doNext, so the chain does not wait on a request that never started.
     */
    private void requestPermissionsFromIntent(Intent intent, int requestCode) {
        if (intent != null && this.mActivity != null) {
            try {
                ArrayList<String> perRequest = intent.getStringArrayListExtra("per_request_content");
                if (perRequest != null && perRequest.size() != 0) {
                    LogUtil.i("Start request permissions...");
                    String[] perArr = perRequest.toArray(new String[perRequest.size()]);
                    PermissionEntry.requestPermissions(this.mActivity, perArr, requestCode);
                } else {
                    doNext();
                }
            } catch (Exception e) {
                e.printStackTrace();
                doNext();
            }
        } else {
            doNext();
        }
    }

    /**
     * A non-zero result, meaning not PERMISSION_GRANTED, marks a permission denied. A zero result
     * adds it to the granted set and removes it from the denied set. If anything stays denied, the
     * code continues the chain without a dialog when the rationale is off or the sets match as
     * below. Otherwise it shows the caller's rationale callback, or the default dialog when no
     * callback is set.
     */
    private void handlePermissionResult(String[] permissions, int[] grantResults) {
        if (permissions != null && this.mActivity != null) {
            for (int i = 0; i < permissions.length; ++i) {
                String perName = permissions[i];
                if (grantResults != null) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionBuilder.deniedPermissions.add(perName);
                    } else {
                        permissionBuilder.grandPermissions.add(perName);
                        permissionBuilder.deniedPermissions.remove(perName);
                    }
                }
            }

            if (permissionBuilder.deniedPermissions.size() > 0) {
                // When only the second-request permissions stay denied, the rationale is skipped
                // and the chain continues to their own request.
                if (permissionBuilder.deniedPermissions.equals(permissionBuilder.secondRequestPermissions)) {
                    doNext();
                } else if (!permissionBuilder.isNeedShowRationalDialog) {
                    doNext();
                } else if (permissionBuilder.rationalListener != null) {
                    LogUtil.i("Normal 回调显示引导跳转弹窗...:");
                    permissionBuilder.rationalListener.onShowRationalDialog(this.mActivity, this.positiveListener, this.negativeListener, new
                            ArrayList<String>(permissionBuilder.deniedPermissions));
                } else {
                    LogUtil.i("Normal 弹出默认Rational弹窗");
                    showRationaleDialog(this.positiveListener, this.negativeListener);
                }
            } else {
                doNext();
            }
        }
    }

    /**
     * Request code 1002 path: the grant arrays are not used; the live permission state decides
     * which set gets background location, and the chain advances either way.
     */
    private void handleBackgroundLocationResult() {
        if (this.mActivity != null) {
            if (PermissionEntry.hasPermission(this.mActivity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                LogUtil.i("ACCESS_BACKGROUND_LOCATION 权限已经同意...");
                permissionBuilder.deniedPermissions.remove("android.permission.ACCESS_BACKGROUND_LOCATION");
                permissionBuilder.grandPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                this.doNext();
            } else {
                LogUtil.i("权限二次申请失败");
                permissionBuilder.deniedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                this.doNext();
            }
        }
    }

    /**
     * Any Throwable, including one caused by a null activity, yields false instead of propagating.
     */
    final boolean openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    private String getRationaleText() {
        return !StringUtil.isStringEmpty(permissionBuilder.rationalText) ? permissionBuilder.rationalText : "为保证游戏正常运行，请开启相应权限，否则可能会影响游戏的正常运行。";
    }

    /**
     * Each of these getters falls back to a built-in default when the builder's text is empty.
     */
    private String getRationaleTitle() {
        return !StringUtil.isStringEmpty(permissionBuilder.rationTitle) ? permissionBuilder.rationTitle : "权限申请";
    }

    private String getNegativeButtonText() {
        return !StringUtil.isStringEmpty(permissionBuilder.rationNegativeBtnText) ? permissionBuilder.rationNegativeBtnText : "取消";
    }

    private String getPositiveButtonText() {
        return !StringUtil.isStringEmpty(permissionBuilder.rationPositionBtnText) ? permissionBuilder.rationPositionBtnText : "去设置";
    }

    /**
     * Must run before the grant screen is created, because the new instance reads the static
     * fields set here. A null activityIntent is replaced by one that targets FNGrantActivity, and
     * the permission set is copied into an ArrayList extra. overridePendingTransition(0, 0)
     * removes the launch animation. Any failure is reported as a false result through
     * PermissionControl.UIThreadResult.
     */
    public static void startFNGrantActivity(Activity activity, Intent activityIntent, int requestCode, BaseChainTask chainTask, Set<String> perArr, PermissionControl.PermissionBuilder builder) {
        if (activity != null) {
            try {
                permissionBuilder = builder;
                FNGrantActivityImpl.requestCode = requestCode;
                FNGrantActivityImpl.chainTask = chainTask;
                if (activityIntent == null) {
                    activityIntent = new Intent();
                    activityIntent.setClass(activity, FNGrantActivity.class);
                }
                activityIntent.putExtra("per_request_code", requestCode);
                activityIntent.putStringArrayListExtra("per_request_content", new ArrayList<String>(perArr));
                activity.startActivity(activityIntent);
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                LogUtil.exceptionLog("启动权限activity失败," + chainTask.getTaskName(), e);
                PermissionControl.UIThreadResult(false, builder);
            } catch (Throwable throwable) {
                // Catches errors that Exception does not cover, such as a class that cannot be
                // loaded, and reports failure the same way.
                LogUtil.exceptionLog("启动权限activity失败，找不到activity" + chainTask.getTaskName(), throwable);
                PermissionControl.UIThreadResult(false, builder);
            }
        }
    }

    /**
     * Advances the chain before it finishes the screen; each call advances the chain again.
     */
    public void doNext() {
        if (chainTask != null) {
            chainTask.nextTask();
        }
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
    }

    /**
     * For code 1003, the install-from-unknown-sources state decides the outcome. If it is allowed,
     * every denied entry is cleared and all checkPermissions entries are marked granted; if not,
     * they are all marked denied. Any other code changes nothing but still advances the chain.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {
            if (PermissionEntry.canRequestPackageInstalls(activity)) {
                permissionBuilder.deniedPermissions.clear();
                permissionBuilder.grandPermissions.addAll(permissionBuilder.checkPermissions);
            } else {
                permissionBuilder.deniedPermissions.addAll(permissionBuilder.checkPermissions);
            }
        }
        doNext();
    }

    public void onCreate(Activity activity, Bundle bundle) {
        if (activity != null) {
            this.mActivity = activity;
            // A non-null bundle means the screen is being recreated, so the request is not
            // repeated and the chain just moves on.
            if (bundle == null) {
                requestCode = this.mActivity.getIntent().getIntExtra("per_request_code", -1);
                // Codes other than 1001 to 1003, including the -1 default, start nothing here.
                switch (requestCode) {
                    case 1001:
                    case 1002:
                        requestPermissionsFromIntent(this.mActivity.getIntent(), requestCode);
                        break;
                    case 1003:
                        openUnknownSourcesSettings(activity);
                        break;
                }
            } else {
                doNext();
            }
        }
    }

    /**
     * requestCode and chainTask stay in their static fields until the next startFNGrantActivity.
     */
    public void onDestroy() {
        permissionBuilder = null;
        mActivity = null;
    }

    public void onNewIntent(Intent intent) {
        // Uses the stored static requestCode, that is, the code from the last launch or onCreate.
        requestPermissionsFromIntent(intent, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("Hook request result, requestCode=" + requestCode);
        // 1001 goes to the normal result handler and 1002 to the background-location check; other
        // codes are ignored and do not advance the chain.
        if (requestCode == 1001) {
            handlePermissionResult(permissions, grantResults);
        } else if (requestCode == 1002) {
            handleBackgroundLocationResult();
        }
    }

    public void onResume() {
        // Runs only after a trip to settings, with denied permissions left and a known request
        // code. It clears the flag so the check happens once, then moves each denied permission
        // the user has since granted to the granted set. For example, denied {CAMERA, RECORD_AUDIO}
        // with the camera enabled in settings leaves {RECORD_AUDIO}.
        if (settingsPending && permissionBuilder.deniedPermissions != null &&
                permissionBuilder.deniedPermissions.size() > 0 && requestCode != -1) {
            settingsPending = false;
            LogUtil.i("##onResume before settings, denied permissions size: " + permissionBuilder.deniedPermissions.size());
            List<String> result = new LinkedList<String>();
            for (String denyPer : permissionBuilder.deniedPermissions) {
                // Removal waits until after the loop, so the set is not changed while it is being
                // iterated.
                if (PermissionEntry.hasPermission(mActivity, denyPer)) {
                    result.add(denyPer);
                }
            }
            permissionBuilder.deniedPermissions.removeAll(result);
            permissionBuilder.grandPermissions.addAll(result);
            LogUtil.i("##onResume after settings, denied permissions size: " + permissionBuilder.deniedPermissions.size());
            doNext();
        }
    }

    /**
     * Nothing is saved; a recreated screen sees a non-null bundle in onCreate and just continues
     * the chain.
     */
    public void onSaveInstanceState(Bundle bundle) {


    }
}
