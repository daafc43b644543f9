/*
 * The agree button of the background-location dialog. It builds a one-entry set holding
 * ACCESS_BACKGROUND_LOCATION and hands it, together with chainTask and the builder, to one of two
 * requesters. chainTask is the step the requester receives, while task only names the log line.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.activity.FNGrantActivityImpl;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Requests background location with code 1002, through the caller's request listener when set,
 * else through the grant screen.
 */
class BackgroundAgreeListener implements DialogInterface.OnClickListener {
    /**
     * Used only for its name in the log.
     */
    private final BaseChainTask task;
    private final PermissionControl.PermissionBuilder builder;
    private final Activity activity;
    /**
     * Passed on to the requester as the step that this request belongs to.
     */
    private final BaseChainTask chainTask;

    BackgroundAgreeListener(BaseChainTask task, PermissionControl.PermissionBuilder builder, Activity activity, BaseChainTask chainTask) {
        this.task = task;
        this.builder = builder;
        this.activity = activity;
        this.chainTask = chainTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtil.i("request background location: " + task.getTaskName());
        // A fresh set is made on each click, so a requester never holds one of the builder's own
        // sets.
        Set<String> permissions = new LinkedHashSet<String>(Collections.singleton(Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        if (builder.requestPermissionListener != null) {
            // The caller's listener takes over the request, and the grant screen is not started.
            // The caller then moves the chain on.
            builder.requestPermissionListener.onRequestPermission(activity, 1002, chainTask, permissions, builder);
        } else {
            // With no listener set, the grant screen makes the request, using the same code 1002.
            FNGrantActivityImpl.startFNGrantActivity(activity, null, 1002, chainTask, permissions, builder);
        }
    }
}
