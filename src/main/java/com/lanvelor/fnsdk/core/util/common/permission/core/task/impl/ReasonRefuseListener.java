package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

/**
 * The pending permissions stay denied and the chain ends.
 */
class ReasonRefuseListener implements DialogInterface.OnClickListener {
    private final BaseChainTask task;
    private final PermissionControl.PermissionBuilder builder;

    ReasonRefuseListener(BaseChainTask task, PermissionControl.PermissionBuilder builder) {
        this.task = task;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The pending first-request permissions join deniedPermissions, so finish reports false
        // unless that set was empty and nothing was denied before. Example: a first request of
        // {CAMERA} with nothing denied yet gives denied {CAMERA} and a false result.
        builder.deniedPermissions.addAll(builder.firstRequestPermissions);
        // The chain ends here and its later steps never run. UIThreadResult ignores repeat calls,
        // so the result is reported only once.
        task.finish();
    }
}
