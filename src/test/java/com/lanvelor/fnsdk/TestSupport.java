package com.lanvelor.fnsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanvelor.fnsdk.platform.FNConfig;
import com.lanvelor.fnsdk.server.SdkServer;

import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class TestSupport {

    /** Starts the SDK server stand-in on a free port of this machine and points FNConfig at it. */
    public static SdkServer startServer() throws IOException {
        SdkServer server = SdkServer.start(0);
        FNConfig.fn_serverUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries == 500) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static int countLogs(String tag) {
        return ShadowLog.getLogsForTag(tag).size();
    }

    /** The last event of that name the server recorded, or null. */
    public static Map<String, String> event(SdkServer server, String name) {
        Map<String, String> found = null;
        for (Map<String, String> event : server.events()) {
            if (name.equals(event.get("event"))) {
                found = event;
            }
        }
        return found;
    }
}
