/*
 * The agree button of the install-permission reason dialog.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.activity.FNGrantActivityImpl;

/**
 * Opens the grant screen with code 1003, which leads to the unknown-sources settings page.
 */
class InstallAgreeListener implements DialogInterface.OnClickListener {
    private final RequestInstallReasonTask task;

    InstallAgreeListener(RequestInstallReasonTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity and the permissions come from the task's own builder, so the whole
        // checkPermissions set goes to the grant screen.
        PermissionControl.PermissionBuilder builder = task.mBuilder;
        // The task itself is passed as the chain step that the grant screen receives.
        FNGrantActivityImpl.startFNGrantActivity(builder.activity, null, 1003, task, builder.checkPermissions, builder);
    }
}
