/*
 * Stand-in for the Mi game center SDK (sign-in and billing service), which no registry serves.
 * It only logs what it is given and answers through the listeners; it signs in and bills nobody.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final long uid;
    private final String sessionId, nikename;

    public MiAccountInfo(long uid, String sessionId, String nikename) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.nikename = nikename;
    }

    public long getUid() { return uid; }

    public String getSessionId() { return sessionId; }

    public String getNikename() { return nikename; }

    @Override
    public String toString() {
        return "MiAccountInfo{uid=" + uid + ", sessionId=" + sessionId + ", nikename=" + nikename + "}";
    }
}
