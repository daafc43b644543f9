package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

/**
 * Refusing background location moves the chain on, as agreeing to the reason does.
 */
class BackgroundRefuseListener extends ReasonAgreeListener {

    BackgroundRefuseListener(BaseChainTask task) {
        super(task);
    }
}
