/*
 * The refuse button of the install-permission reason dialog. It passes the refusal to the task's
 * denyAllAndFinish, together with the builder it was constructed with.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;

class InstallRefuseListener implements DialogInterface.OnClickListener {
    private final RequestInstallReasonTask task;
    private final PermissionControl.PermissionBuilder builder;

    InstallRefuseListener(RequestInstallReasonTask task, PermissionControl.PermissionBuilder builder) {
        this.task = task;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No dialog and no settings page is opened on this path.
        task.denyAllAndFinish(builder);
    }
}
