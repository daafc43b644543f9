/*
 * Declares the operations a game calls on a channel: init, login and logout, pay, event reporting
 * and exit, with results coming back through the listener types. The example activity checks
 * isSurportFunc before it uses an optional operation such as showPlatformExitDialog, and falls
 * back to exit otherwise. onDestroy and isIn are the two concrete members; isIn lets a subclass
 * match a function name against a list.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * The calls a game makes on the SDK; each channel build supplies the subclass.
 */
public abstract class SsjjFNAdapter {

    public abstract boolean isSurportFunc(String functionName);

    public abstract void init(Activity activity, SsjjFNInitListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String roleLv, String userName, String serverId);

    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);

    public abstract void logRoleLevel(String roleLevel, String areaId);

    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);

    /**
     * The default only logs. A subclass can override it to add its own teardown.
     */
    public void onDestroy() {
        LogUtil.i("onDestroy");
    }

    /**
     * True when name equals one of the given names.
     */
    public boolean isIn(String name, String... names) {
        // A null name or a null array gives false. Null entries never match, because equals(null)
        // is false. Example: isIn("pay", "login", "pay") is true.
        if (name != null && names != null) {
            for (String n : names) {
                if (name.equals(n)) {
                    return true;
                }
            }
        }
        return false;
    }
}
