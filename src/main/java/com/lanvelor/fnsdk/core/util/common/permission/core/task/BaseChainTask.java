package com.lanvelor.fnsdk.core.util.common.permission.core.task;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;

/**
 * One step of the permission chain. nextTask() runs the next step, or ends the chain after the
 * last; finish() ends the chain and reports the result.
 */
public abstract class BaseChainTask {

    public final PermissionControl.PermissionBuilder mBuilder;
    public BaseChainTask next;

    public BaseChainTask(PermissionControl.PermissionBuilder builder) {
        mBuilder = builder;
    }

    public void doTask(PermissionControl.PermissionBuilder builder) {
        LogUtil.i("doTask: " + getTaskName());
    }

    public void nextTask() {
        if (next != null) {
            next.doTask(mBuilder);
        } else {
            finish();
        }
    }

    /**
     * The result is true when no checked permission stays denied.
     */
    public void finish() {
        PermissionControl.UIThreadResult(mBuilder != null && mBuilder.deniedPermissions.isEmpty(), mBuilder);
    }

    public abstract String getTaskName();
}
