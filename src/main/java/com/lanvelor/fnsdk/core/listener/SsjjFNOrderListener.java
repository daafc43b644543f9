/*
 * The answer type for getOrderId; each request gets exactly one of its two callbacks.
 */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
    /**
     * values holds "orderId".
     */
    void onCompleted(Bundle values);

    void onException(SsjjFNException e);
}
