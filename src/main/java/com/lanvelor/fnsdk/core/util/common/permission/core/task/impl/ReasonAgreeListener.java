/*
 * The agree button of a reason dialog; it continues the chain. BackgroundRefuseListener reuses it,
 * so refusing background location continues the chain too.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

class ReasonAgreeListener implements DialogInterface.OnClickListener {
    private final BaseChainTask task;

    ReasonAgreeListener(BaseChainTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs the next step, or reports the result when this step was the last.
        task.nextTask();
    }
}
