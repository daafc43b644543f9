/*
 * Login outcomes. The example activity sets this listener before init.
 */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNUser;

public interface SsjjFNUserListener {
    void onLoginSucceed(SsjjFNUser user);

    void onLoginCancel();

    void onLoginFailed(String msg);
}
