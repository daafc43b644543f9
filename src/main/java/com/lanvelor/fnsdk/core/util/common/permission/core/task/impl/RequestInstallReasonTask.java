/*
 * Handles the install-unknown-apps permission as a special case of the reason task. If any checked
 * permission is missing from the manifest, it marks all checked permissions denied and finishes.
 * If installs from this package are already allowed, it marks them all granted and finishes.
 * Otherwise it marks them denied, then either shows the inherited default explanation dialog with
 * install-specific listeners or, when no explanation is wanted, calls nextTask().
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.Ut;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionEntry;

import java.util.Set;

/**
 * description : 请求包外安装权限申请弹窗
 */

public class RequestInstallReasonTask extends RequestReasonTask {

    public RequestInstallReasonTask(PermissionControl.PermissionBuilder builder) {
        super(builder);
    }

    /**
     * 将所有检测权限记为拒绝并结束任务
     */
    final void denyAllAndFinish(PermissionControl.PermissionBuilder builder) {
        // Used when the manifest lacks a checked permission, since an undeclared permission cannot
        // be granted at runtime.
        builder.deniedPermissions.addAll(builder.checkPermissions);
        finish();
    }

    //检测Manifest中是否配置该权限
    private boolean allPermissionsInManifest(Activity context, Set<String> permissions) {
        // Returns false at the first checked permission not found in the manifest list; an empty
        // or null set counts as fully declared. Example: checks {A, B} against manifest {A} stop
        // at B and return false.
        if (context == null) {
            return false;
        }
        if (permissions != null && !permissions.isEmpty()) {
            boolean result = true;
            String[] permissionList = Ut.getApkPermissionList(context);
            if (permissionList != null && permissionList.length > 0) {
                for (String per : permissions) {
                    boolean exists = false;
                    for (String myPer : permissionList) {
                        if (per.equals(myPer)) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * 将所有检测权限记为已授权并结束任务
     */
    private void grantAllAndFinish(PermissionControl.PermissionBuilder builder) {
        builder.grandPermissions.addAll(builder.checkPermissions);
        finish();
    }

    /**
     * 显示安装权限说明弹窗
     */
    private void showInstallReasonDialog(PermissionControl.PermissionBuilder builder) {
        showDefaultDialog(builder, new InstallAgreeListener(this), new InstallRefuseListener(this, builder));
    }

    @Override
    public void doTask(PermissionControl.PermissionBuilder builder) {
        if (builder != null && builder.activity != null) {
            if (this.allPermissionsInManifest(builder.activity, builder.checkPermissions)) {
                if (PermissionEntry.canRequestPackageInstalls(builder.activity)) {
                    LogUtil.i("已经有安装权限...");
                    this.grantAllAndFinish(builder);
                } else {
                    // The permissions are marked denied before any dialog, so the default dialog
                    // text, which is built from deniedPermissions, lists the install permission.
                    builder.deniedPermissions.addAll(builder.checkPermissions);
                    LogUtil.i("进行安装权限授权..");
                    if (builder.isNeedExplainPerReason) {
                        this.showInstallReasonDialog(builder);
                    } else {
                        nextTask();
                    }
                }
            } else {
                this.denyAllAndFinish(builder);
            }
        } else {
            LogUtil.i("传入参数错误...");
            finish();
        }
    }

}
