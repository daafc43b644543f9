package com.lanvelor.fnsdk.core.util.common.permission.core;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.impl.CheckPermissionTask;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.impl.NormalPermissionTask;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.impl.RequestBackgroundPermission;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.impl.RequestInstallReasonTask;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.impl.RequestReasonTask;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the runtime-permission chain for a builder and reports its result once, on the UI thread.
 */
public class PermissionControl {

    /** The chain's result: allGranted when no checked permission stays denied. */
    public interface OnPermissionResultListener {
        void onResult(boolean allGranted, Set<String> grantedPermissions, Set<String> deniedPermissions);
    }

    /** Shows the caller's own reason dialog in place of the default one. */
    public interface OnReasonListener {
        void onShowReasonDialog(DialogInterface.OnClickListener agreeListener, DialogInterface.OnClickListener refuseListener, List<String> permissions);
    }

    /** Shows the caller's own dialog that leads to the app settings after a denial. */
    public interface OnRationalListener {
        void onShowRationalDialog(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, List<String> deniedPermissions);
    }

    /** Requests the permissions the caller's own way; the caller then moves the chain on. */
    public interface OnRequestPermissionListener {
        void onRequestPermission(Activity activity, int requestCode, BaseChainTask chainTask, Set<String> permissions, PermissionBuilder builder);
    }

    public static class PermissionBuilder {
        public Activity activity;
        public final Set<String> checkPermissions = new LinkedHashSet<String>();
        public final Set<String> grandPermissions = new LinkedHashSet<String>();
        public final Set<String> deniedPermissions = new LinkedHashSet<String>();
        public final Set<String> firstRequestPermissions = new LinkedHashSet<String>();
        public final Set<String> secondRequestPermissions = new LinkedHashSet<String>();

        /** The reason dialog before a request, and its texts. */
        public boolean isNeedExplainPerReason = true;
        public String explainTitleText;
        public String explainContentText;
        public String secondExplainContentText;
        public String explainPositionBtnText;
        public String explainNegativeBtnText;

        /** The dialog that leads to the app settings after a denial, and its texts. */
        public boolean isNeedShowRationalDialog = true;
        public String rationTitle;
        public String rationalText;
        public String rationPositionBtnText;
        public String rationNegativeBtnText;

        public OnReasonListener reasonListener;
        public OnRationalListener rationalListener;
        public OnRequestPermissionListener requestPermissionListener;

        OnPermissionResultListener resultListener;
        boolean resultReported;

        public PermissionBuilder(Activity activity, String... permissions) {
            this.activity = activity;
            checkPermissions.addAll(Arrays.asList(permissions));
        }
    }

    /**
     * Runs CheckPermissionTask, RequestReasonTask, NormalPermissionTask and
     * RequestBackgroundPermission in turn; a builder that checks REQUEST_INSTALL_PACKAGES runs
     * RequestInstallReasonTask alone.
     */
    public static void request(PermissionBuilder builder, OnPermissionResultListener listener) {
        builder.resultListener = listener;
        BaseChainTask first;
        if (builder.checkPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
            first = new RequestInstallReasonTask(builder);
        } else {
            first = new CheckPermissionTask(builder);
            BaseChainTask reason = new RequestReasonTask(builder);
            BaseChainTask normal = new NormalPermissionTask(builder);
            first.next = reason;
            reason.next = normal;
            normal.next = new RequestBackgroundPermission(builder);
        }
        first.doTask(builder);
    }

    /**
     * Hands the result to the builder's listener, once, on the UI thread.
     */
    public static void UIThreadResult(final boolean allGranted, final PermissionBuilder builder) {
        if (builder == null || builder.resultReported) {
            return;
        }
        builder.resultReported = true;
        LogUtil.i("permission result: " + allGranted + ", granted " + builder.grandPermissions + ", denied " + builder.deniedPermissions);
        if (builder.resultListener == null) {
            return;
        }
        Runnable report = new Runnable() {
            @Override
            public void run() {
                builder.resultListener.onResult(allGranted, builder.grandPermissions, builder.deniedPermissions);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            new Handler(Looper.getMainLooper()).post(report);
        }
    }
}
