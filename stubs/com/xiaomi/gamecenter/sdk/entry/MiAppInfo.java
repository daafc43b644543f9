/*
 * Stand-in for the Mi game center SDK (sign-in and billing service), which no registry serves.
 * It only logs what it is given and answers through the listeners; it signs in and bills nobody.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public String appId, appKey;
    public ScreenOrientation orientation;

    public void setAppId(String appId) { this.appId = appId; }

    public void setAppKey(String appKey) { this.appKey = appKey; }

    public void setOrientation(ScreenOrientation orientation) { this.orientation = orientation; }

    @Override
    public String toString() {
        return "MiAppInfo{appId=" + appId + ", appKey=" + appKey + ", orientation=" + orientation + "}";
    }
}
