/*
 * Exercises FNAdapterXiaoMi against MiCommplatform, whose static answer codes each test sets, and
 * against a local SdkServer that records order requests and events. Listener callbacks go into
 * calls, and toasts are read with ShadowToast. What reached MiCommplatform is read from its
 * MiStandIn log through logged, and what reached the server is read through event and orders.
 * Login, init and exit answer before returning, while server-side checks wait with waitFor.
 */
package com.lanvelor.fnsdk.platform;

import static com.lanvelor.fnsdk.TestSupport.event;
import static com.lanvelor.fnsdk.TestSupport.logged;
import static com.lanvelor.fnsdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanvelor.fnsdk.TestSupport;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.server.SdkServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FNAdapterXiaoMiTest {

    private SdkServer server;
    private Activity activity;
    private FNAdapterXiaoMi adapter;
    /** What the user, pay and exit listeners were told, in order. */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Set by onLoginSucceed; it stays null if no login succeeded.
     */
    private SsjjFNUser user;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The codes are static and outlive a test, so each test restarts from the defaults: login
        // succeeds, pay answers -18003 and exit answers 10001.
        MiCommplatform.loginCode = 0;
        MiCommplatform.payCode = -18003;
        MiCommplatform.exitCode = 10001;
        // payWay 1 pays by amount; payWay 2, used by one test, pays by billing point.
        FNConfigXiaoMi.payWay = 1;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new FNAdapterXiaoMi();
        adapter.setUserListener(new SsjjFNUserListener() {
            public void onLoginSucceed(SsjjFNUser u) { user = u; calls.add("login"); }
            public void onLoginCancel() { calls.add("login cancel"); }
            public void onLoginFailed(String msg) { calls.add("login failed " + msg); }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final SsjjFNPayListener payListener = new SsjjFNPayListener() {
        public void onSucceed() { calls.add("paid"); }
        public void onFailed(String msg) { calls.add("pay failed " + msg); }
        public void onCancel() { calls.add("pay cancel"); }
    };

    /**
     * uid 9 and callbackInfo cb come back later inside the order ext and cpUserInfo.
     */
    private SsjjFNProduct product(String price) {
        SsjjFNProduct p = new SsjjFNProduct();
        p.uid = "9";
        p.price = price;
        p.productId = "gold60";
        p.callbackInfo = "cb";
        p.serverId = "1";
        p.roleId = "r1";
        p.roleName = "hero";
        p.level = "10";
        return p;
    }

    /** Pays and waits until the listener is told or the toast shows. */
    private void pay(String price) {
        // Counting from the current size lets one test call pay several times.
        int before = calls.size();
        // Clearing the toast keeps one left over from an earlier pay from ending the wait at once.
        ShadowToast.reset();
        adapter.pay(activity, product(price), payListener);
        waitFor("pay answer", () -> calls.size() > before || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void initLogsAppOpenShowsSplashAndSucceeds() {
        // The init callback runs before init returns, so calls already holds init.
        adapter.init(activity, () -> calls.add("init"));

        assertEquals("[init]", calls.toString());
        assertTrue(logged("MiStandIn", "onMainActivityCreate"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // init adds one view to the content frame, and advancing the main looper two seconds
        // removes it again.
        assertEquals(1, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, content.getChildCount());
        waitFor("app_open", () -> event(server, "app_open") != null);
        // platformId 14 is what this adapter reports; it also appears as fnpid in the login ext
        // and in create_role.
        assertEquals("YOUR_FN_GAME_ID", event(server, "app_open").get("gameId"));
        assertEquals("14", event(server, "app_open").get("platformId"));
    }

    @Test
    public void loginSucceedsWithUidAndExt() throws Exception {
        // With loginCode 0, miLogin answers at once with uid 1001, so user is set by the time
        // login returns.
        adapter.login(activity);

        assertEquals("1001", user.uid);
        // ext is JSON carrying the Mi uid and session next to the FN platform id, game id and SDK
        // version.
        JSONObject ext = new JSONObject(user.ext);
        assertEquals("1001", ext.getString("mid"));
        assertEquals("stand-in-session", ext.getString("sessionid"));
        assertEquals("14", ext.getString("fnpid"));
        assertEquals("YOUR_FN_GAME_ID", ext.getString("fngid"));
        assertEquals("3.1.0", ext.getString("sdkVersion"));
        waitFor("before_login", () -> event(server, "before_login") != null);
    }

    @Test
    public void loginCancelFailureAndBusyCodes() {
        adapter.init(activity, null);
        // -12 gives a cancel and -102 a failure whose message ends with the code; -18006 reaches
        // no listener and only toasts.
        MiCommplatform.loginCode = -12;
        adapter.login(activity);
        MiCommplatform.loginCode = -102;
        adapter.login(activity);
        MiCommplatform.loginCode = -18006;
        adapter.login(activity);

        assertEquals("[login cancel, login failed 登录失败: -102]", calls.toString());
        assertEquals("正在登录，请勿重复操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payByAmountTakesAnOrderIdThenPays() {
        MiCommplatform.payCode = 0;
        pay("6");

        assertEquals("[paid]", calls.toString());
        // The adapter first asks the server for an order id; the order recorded there holds uid 9
        // and an ext containing the fragment checked here.
        Map<String, String> order = server.orders().get(0);
        assertEquals("9", order.get("uid"));
        assertTrue(order.get("ext").contains("c__cbs__1u__9"));
        String id = order.get("orderId");
        // The server's order id becomes cpOrderId and also starts cpUserInfo. For id X, cpUserInfo
        // is X_9SSJJcb: the id, an underscore, uid 9, SSJJ, then callbackInfo cb.
        assertTrue(logged("MiStandIn", "amount=6, cpOrderId=" + id + ", cpUserInfo=" + id + "_9SSJJcb"));
        assertTrue(logged("MiStandIn", "roleName=hero"));
    }

    @Test
    public void payByBillingPointBuysOneOfTheProduct() {
        // By billing point, the product id goes to miUniPay as productCode with count 1 instead of
        // an amount.
        FNConfigXiaoMi.payWay = 2;
        MiCommplatform.payCode = 0;
        pay("6");

        assertEquals("[paid]", calls.toString());
        assertTrue(logged("MiStandIn", "productCode=gold60, count=1"));
    }

    @Test
    public void emptyOrNonNumericPriceOnlyToasts() {
        // An empty price and a non-numeric one are each rejected with a toast, and neither reaches
        // the listener or miUniPay.
        pay("");
        assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());
        pay("6a");
        assertEquals("充值金额必须为数字", ShadowToast.getTextOfLatestToast());

        assertTrue(calls.isEmpty());
        assertFalse(logged("MiStandIn", "miUniPay"));
    }

    @Test
    public void payAnswerCodes() {
        // With the default -18003 this pay fails; then -18004 cancels and -1 fails as well.
        pay("6");
        MiCommplatform.payCode = -18004;
        pay("6");
        MiCommplatform.payCode = -1;
        pay("6");
        assertEquals("[pay failed 购买失败, pay cancel, pay failed 购买失败]", calls.toString());

        // -18006 only toasts and tells the listener nothing, so calls stays at three.
        MiCommplatform.payCode = -18006;
        pay("6");
        assertEquals("正在进行，请勿重复操作", ShadowToast.getTextOfLatestToast());
        assertEquals(3, calls.size());
    }

    @Test
    public void refusedOrUnreachableOrderServerStopsThePay() {
        SsjjFNProduct noUser = product("6");
        // Without a uid the server answers 400, which the adapter logs under mFNSDKOrderId.
        noUser.uid = null;
        adapter.pay(activity, noUser, payListener);
        waitFor("refusal", () -> logged("mFNSDKOrderId", "400"));

        // With the server stopped the order request fails, giving a second log under that tag. In
        // both cases the pay stops before miUniPay and the listener hears nothing.
        server.stop();
        adapter.pay(activity, product("6"), payListener);
        waitFor("unreachable", () -> TestSupport.countLogs("mFNSDKOrderId") == 2);

        assertTrue(calls.isEmpty());
        assertFalse(logged("MiStandIn", "miUniPay"));
    }

    @Test
    public void roleReportsSendEventsAndSubmitCachedRoleData() {
        // logLoginFinish stores uid 9, which every later event carries even though the later calls
        // don't pass it.
        adapter.logLoginFinish("9");
        adapter.logSelectServer("10", "hero", "s1");
        adapter.logCreateRole("r1", "hero", "s1", "Server One");
        adapter.logRoleLevel("11", "s2");
        adapter.logEnterGame("r1", "hero", "12", "s3", "Server Three");

        waitFor("role_level", () -> event(server, "role_level") != null);
        assertEquals("9", event(server, "login_finish").get("uid"));
        Map<String, String> select = event(server, "select_server");
        assertEquals("10|9|hero|s1", select.get("level") + "|" + select.get("uid") + "|" + select.get("roleName") + "|" + select.get("serverId"));
        Map<String, String> create = event(server, "create_role");
        assertEquals("hero|9|s1|14", create.get("roleName") + "|" + create.get("uid") + "|" + create.get("serverId") + "|" + create.get("platformId"));
        Map<String, String> level = event(server, "role_level");
        // The level event names the server as areaId.
        assertEquals("11|9|s2", level.get("level") + "|" + level.get("uid") + "|" + level.get("areaId"));
        // Role data is built from everything given so far. At level 10 it has the level from
        // logSelectServer plus roleId and Server One from logCreateRole. Level 11 at s2 keeps
        // roleId, name and Server One, and level 12 takes the new server s3 with its name.
        assertTrue(logged("MiStandIn", "RoleData{level=10, roleId=r1, roleName=hero, serverId=s1, serverName=Server One}"));
        assertTrue(logged("MiStandIn", "RoleData{level=11, roleId=r1, roleName=hero, serverId=s2, serverName=Server One}"));
        assertTrue(logged("MiStandIn", "RoleData{level=12, roleId=r1, roleName=hero, serverId=s3, serverName=Server Three}"));
    }

    @Test
    public void exitAndThePlatformExitDialog() throws Exception {
        adapter.init(activity, null);
        SsjjFNExitDialogListener dialogListener = new SsjjFNExitDialogListener() {
            public void onExit() { calls.add("exit"); }
            public void onCancel() { calls.add("exit cancel"); }
        };
        // Only the platform exit dialog counts as supported; logout does not.
        assertTrue(adapter.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog));
        assertFalse(adapter.isSurportFunc("logout"));

        // exit runs its callback before returning.
        adapter.exit(() -> calls.add("exit completed"));
        // Two back-to-back calls with code 10001 give one onExit between them; after the
        // one-second pause, a call with code 0 gives onCancel.
        adapter.showPlatformExitDialog(dialogListener);
        adapter.showPlatformExitDialog(dialogListener);
        Thread.sleep(1000);
        MiCommplatform.exitCode = 0;
        adapter.showPlatformExitDialog(dialogListener);
        assertEquals("[exit completed, exit, exit cancel]", calls.toString());

        // onDestroy is passed through to MiCommplatform's activity-destroy call.
        adapter.onDestroy();
        assertTrue(logged("MiStandIn", "onMainActivityDestory"));
    }
}
