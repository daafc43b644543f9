/*
 * Stand-in for the Mi game center SDK (sign-in and billing service), which no registry serves.
 * It only logs what it is given and answers through the listeners; it signs in and bills nobody.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int gameConfig);

    void onMiSplashEnd();
}
