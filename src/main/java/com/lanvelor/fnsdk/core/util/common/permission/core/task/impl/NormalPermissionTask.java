/*
 * Launches the first batch of runtime permission requests with request code 1001, passing this
 * task and the builder along. If the caller supplied a requestPermissionListener, that listener
 * handles the request entirely; otherwise FNGrantActivityImpl starts the default grant screen. A
 * null builder or a null activity ends the task with finish().
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.app.Activity;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.activity.FNGrantActivityImpl;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

/**
 * 普通请求任务
 */

public class NormalPermissionTask extends BaseChainTask {

    public NormalPermissionTask(PermissionControl.PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void doTask(PermissionControl.PermissionBuilder builder) {
        super.doTask(builder);
        if(builder != null) {
            Activity activity = builder.activity;
            if (activity == null) {
                LogUtil.i("请求权限参数非参,activity为空，任务名：" + getTaskName());
                finish();
            } else {
                if(builder.requestPermissionListener != null) {  //自定义请求权限
                    // Only firstRequestPermissions is requested here; anything moved into
                    // secondRequestPermissions is left for a later task.
                    builder.requestPermissionListener.onRequestPermission(activity, 1001, this, builder.firstRequestPermissions, builder);
                } else {  //默认的请求权限方式
                    FNGrantActivityImpl.startFNGrantActivity(activity, null, 1001, this, builder.firstRequestPermissions, builder);
                }
            }
        } else {
            LogUtil.e("传入参数错误");
            finish();
        }
    }

    @Override
    public String getTaskName() {
        return "NormalRequestTask";
    }

}
