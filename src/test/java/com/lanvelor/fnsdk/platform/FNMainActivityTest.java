/*
 * Runs the manifest's application and FNMainActivity against a local SdkServer and MiCommplatform.
 * It checks that start-up inits the Mi SDK with the configured app values, and that the activity
 * logs in and finishes on back.
 */
package com.lanvelor.fnsdk.platform;

import static com.lanvelor.fnsdk.TestSupport.event;
import static com.lanvelor.fnsdk.TestSupport.logged;
import static com.lanvelor.fnsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvelor.fnsdk.TestSupport;
import com.lanvelor.fnsdk.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app as Android starts it; with -Dtest=FNMainActivityTest this is the README's start
 * command, and the Android log goes to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class FNMainActivityTest {

    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        ShadowLog.stream = System.out;
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void applicationStartInitsTheMiSdk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FNApplication);
        // Under Robolectric the MultiDex step logs a failure, and start-up still goes on to the Mi
        // init checked next.
        assertTrue(logged("fnsdk", "MultiDex install fail"));
        assertTrue(logged("MiStandIn", "Init MiAppInfo{appId=YOUR_MI_APP_ID, appKey=YOUR_MI_APP_KEY, orientation=horizontal}"));
    }

    @Test
    public void launchingTheActivityEndsLoggedInAndBackExits() {
        // setup alone drives init and login, so no further calls are needed; uid 1001 is
        // MiCommplatform's default login uid.
        FNMainActivity activity = Robolectric.buildActivity(FNMainActivity.class).setup().get();

        waitFor("login_finish", () -> event(server, "login_finish") != null);
        assertEquals("1001", event(server, "login_finish").get("uid"));
        assertTrue(logged("fnsdk", "game: login succeed, uid=1001"));

        activity.onBackPressed();
        // The back press leaves the activity finishing.
        assertTrue(activity.isFinishing());
    }
}
