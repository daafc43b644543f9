/*
 * Drives PermissionControl.request through Robolectric dialogs and FNGrantActivity, and checks the
 * single report each chain gives its callback. Each test builds a request on a started Activity
 * and runs it. It then answers the reason dialog with click, opens the grant screen the chain
 * started with grantScreen, and feeds that screen a system result or a settings result. The main
 * looper is idled by hand, so every step that posts work is followed by idle before anything is
 * checked.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanvelor.fnsdk.core.util.permission.FNGrantActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionControlTest {

    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    private static final String INSTALL = Manifest.permission.REQUEST_INSTALL_PACKAGES;

    private Activity activity;
    /**
     * Each report is rendered as allGranted, then the granted and denied lists, so a whole run can
     * be compared as one list and a second report would show up as a second element.
     */
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() {
        // setup takes the activity through create, start and resume, so it can show dialogs and
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PermissionControl.PermissionBuilder request(String... permissions) {
        return new PermissionControl.PermissionBuilder(activity, permissions);
    }

    private void run(PermissionControl.PermissionBuilder builder) {
        PermissionControl.request(builder, (allGranted, granted, denied) ->
                results.add(allGranted + " granted" + granted + " denied" + denied));
        // Idled so any dialog or report the chain posted has run before the test looks.
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, which Robolectric's paused looper otherwise
        // holds back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog click(int button) {
        // Takes the most recently shown dialog, so call it right after the step that raised the
        // dialog you want.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    private static void grant(String... permissions) {
        // Marks the permissions as held for the application, so later permission checks in the
        // chain see them granted; the result array handed to the screen is separate and is kept in
        // agreement by each test.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(permissions);
    }

    /** Launches the grant screen that the chain asked for. */
    private ActivityController<FNGrantActivity> grantScreen(int expectedCode) {
        // Pops the next intent the host activity started; if the chain started no screen this is
        // null and the next line fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FNGrantActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(expectedCode, intent.getIntExtra("per_request_code", -1));
        // setup takes the screen through create, start and resume, and the screen makes its system
        // request during that pass.
        return Robolectric.buildActivity(FNGrantActivity.class, intent).setup();
    }

    @Test
    public void chainGrantsThroughTheGrantScreenAndReportsOnce() {
        run(request(FINE));
        click(DialogInterface.BUTTON_POSITIVE);
        // Ordinary runtime permissions use code 1001 here; background location uses 1002 and
        // package installs use 1003.
        ActivityController<FNGrantActivity> screen = grantScreen(1001);
        assertEquals(Arrays.asList(FINE), Arrays.asList(shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions));

        grant(FINE);
        // 0 is PackageManager.PERMISSION_GRANTED; the same result is delivered twice, and the
        // chain must still report only once.
        screen.get().onRequestPermissionsResult(1001, new String[] {FINE}, new int[] {0});
        screen.get().onRequestPermissionsResult(1001, new String[] {FINE}, new int[] {0});
        idle();

        assertEquals(Arrays.asList("true granted[" + FINE + "] denied[]"), results);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void installPermissionAllowedAfterTheSettingsPage() {
        run(request(INSTALL));
        click(DialogInterface.BUTTON_POSITIVE);
        ActivityController<FNGrantActivity> screen = grantScreen(1003);
        // For installs the screen opens the unknown-sources settings page for a result instead of
        // raising a system prompt.
        Intent settings = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());

        // The chain counts the permission as granted because installs are allowed by the time the
        // settings result returns.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(screen.get()).receiveResult(settings, Activity.RESULT_OK, null);
        idle();

        assertEquals(Arrays.asList("true granted[" + INSTALL + "] denied[]"), results);
    }

    @Test
    public void installPermissionAlreadyAllowedOrMissingFromTheManifest() {
        run(request(INSTALL, Manifest.permission.CAMERA));
        // Neither permission gets a dialog, and both go straight into the denied list in request
        // order.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals("false granted[] denied[" + INSTALL + ", " + Manifest.permission.CAMERA + "]", results.get(0));

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the same request reports granted at once, as the second
        // entry.
        run(request(INSTALL));
        assertEquals("true granted[" + INSTALL + "] denied[]", results.get(1));
    }

    @Test
    public void allAlreadyHeldReportsAtOnce() {
        grant(FINE);
        // The blank entry appears in neither list, and since the remaining permission is already
        // held, the report comes without any dialog.
        run(request(FINE, " "));

        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(Arrays.asList("true granted[" + FINE + "] denied[]"), results);
    }

    @Test
    public void deniedShowsTheRationaleThenSettings() {
        PermissionControl.PermissionBuilder builder = request(FINE);
        builder.rationalText = "location finds your friends";
        run(builder);
        click(DialogInterface.BUTTON_POSITIVE);
        ActivityController<FNGrantActivity> screen = grantScreen(1001);

        // -1 is PackageManager.PERMISSION_DENIED; because a rationale text is set, the denial
        // raises a dialog with that text instead of a report.
        screen.get().onRequestPermissionsResult(1001, new String[] {FINE}, new int[] {-1});
        idle();
        assertEquals("location finds your friends", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        // Positive on the rationale opens the app details settings page, and the chain waits
        // without reporting.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(screen.get()).getNextStartedActivity().getAction());
        assertTrue(results.isEmpty());

        grant(FINE);
        // When the screen comes back to the foreground it checks again, finds the permission
        // granted in the meantime, and the chain reports.
        screen.pause().resume();
        idle();
        assertEquals(Arrays.asList("true granted[" + FINE + "] denied[]"), results);
    }

    @Test
    public void refusedReasonDialogEndsTheChainDenied() {
        run(request(FINE));
        // Refusing the reason dialog starts no grant screen and reports the permission as denied.
        click(DialogInterface.BUTTON_NEGATIVE);

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("false granted[] denied[" + FINE + "]"), results);
    }

    @Test
    public void backgroundLocationIsAskedSecondOnTarget30AndAbove() {
        run(request(FINE, BACKGROUND));
        click(DialogInterface.BUTTON_POSITIVE);
        ActivityController<FNGrantActivity> first = grantScreen(1001);
        // The first screen carries only fine location. Background location waits for a second
        // reason dialog and a second screen under 1002, and the final report lists both.
        assertEquals(Arrays.asList(FINE), first.get().getIntent().getStringArrayListExtra("per_request_content"));

        grant(FINE);
        first.get().onRequestPermissionsResult(1001, new String[] {FINE}, new int[] {0});
        idle();
        click(DialogInterface.BUTTON_POSITIVE);
        ActivityController<FNGrantActivity> second = grantScreen(1002);
        assertEquals(Arrays.asList(BACKGROUND), second.get().getIntent().getStringArrayListExtra("per_request_content"));

        grant(BACKGROUND);
        second.get().onRequestPermissionsResult(1002, new String[] {BACKGROUND}, new int[] {0});
        idle();
        assertEquals(Arrays.asList("true granted[" + FINE + ", " + BACKGROUND + "] denied[]"), results);
    }

    @Test
    public void permissionInfoGroupsWithoutRepeats() {
        // Both SMS permissions share one entry and the unknown name gives none, so four names
        // yield two entries in first-seen order; an empty set gives null rather than an empty
        // list.
        List<PermissionInfo> infos = PermissionInfo.toPerNoRepeatReasonArray(new LinkedHashSet<String>(Arrays.asList(
                Manifest.permission.CAMERA, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, "unknown")));

        assertEquals(2, infos.size());
        assertEquals("相机", infos.get(0).mPermissionName);
        assertEquals("短信", infos.get(1).mPermissionName);
        assertNull(PermissionInfo.toPerNoRepeatReasonArray(new LinkedHashSet<String>()));
    }
}
