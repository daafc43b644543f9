/*
 * Sorts the builder's requested permissions into granted and denied sets as the first step of the
 * chain, then decides whether the chain goes on. It calls finish() in three cases: no runtime
 * request is needed, nothing is requested, or every checked permission is already held. Otherwise
 * it puts the denied ones into firstRequestPermissions. On Android 11 targets and devices it also
 * moves background location into secondRequestPermissions. It then calls nextTask() so later tasks
 * can explain and request them.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.core.util.StringUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionEntry;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

/**
 * description : 检测权限任务
 */

public class CheckPermissionTask extends BaseChainTask {

    public CheckPermissionTask(PermissionControl.PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void doTask(PermissionControl.PermissionBuilder builder) {
        super.doTask(builder);
        if (builder == null || builder.activity == null) {
            LogUtil.e("传入activity为空：" + getTaskName());
            finish();
        } else {
            Activity mActivity = builder.activity;
            // When PermissionEntry reports that no runtime request is needed, nothing is sorted,
            // and grandPermissions and deniedPermissions keep whatever they held.
            if (PermissionEntry.needRequestPermission(mActivity)) {
                //动态申请权限
                checkPermissions(mActivity, builder);
            } else {
                finish(); //不需要动态申请权限
            }
        }
    }

    @Override
    public String getTaskName() {
        return "checkPermissionTask";
    }

    /**
     * 检测权限
     */
    private void checkPermissions(Activity activity, PermissionControl.PermissionBuilder builder) {
        if (builder.checkPermissions.size() > 0) {
            LogUtil.i("checkPermission：" + builder.checkPermissions.toString());
            // Blank entries are skipped, so they go into neither the granted nor the denied set.
            for (String permission : builder.checkPermissions) {
                if (!StringUtil.isStringEmpty(permission)) {   //非空判断
                    if (PermissionEntry.hasPermission(activity, permission)) { //已授权
                        builder.grandPermissions.add(permission);
                    } else {  //未授权
                        builder.deniedPermissions.add(permission);
                        builder.firstRequestPermissions.add(permission);
                    }
                }
            }

            //检测权限数目是否相等
            if (builder.grandPermissions.size() == builder.checkPermissions.size()) {
                finish();
            } else {
                //如果targetSdkVersion>=30,并且系统版本也>=30,将后台定位权限移到第二次申请
                if (ApkUtil.getTargetSdkVersion(activity) >= Build.VERSION_CODES.R && ApkUtil.getOsSdkVersion() >= Build.VERSION_CODES.R) {
                    //Android 11
                    if (builder.firstRequestPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        builder.firstRequestPermissions.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        builder.secondRequestPermissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    }
                }

                nextTask();
            }
        } else {
            finish();
        }
    }

}
