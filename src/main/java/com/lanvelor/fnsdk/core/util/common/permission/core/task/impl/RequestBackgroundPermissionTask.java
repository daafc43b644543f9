/*
 * Requests background location as a separate step after foreground location, using AppUtils for
 * the target SDK and PermissionUtils for grant checks. It shows a dialog only when all of these
 * hold: the target is API 30 or higher, background location waits in secondRequestPermissions,
 * fine or coarse location is held, and background location is not. Every other case calls
 * nextTask(), and a null builder or activity calls finish(). The dialog is either the caller's
 * reasonListener or a built-in AlertDialog, and its listeners are built around this task to act on
 * the user's answer.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.common.StringUtils;
import com.lanvelor.fnsdk.core.util.common.permission.PermissionReasonInfo;
import com.lanvelor.fnsdk.core.util.common.permission.PermissionUtils;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;
import com.lanvelor.fnsdk.core.util.common.phone.AppUtils;

import java.util.ArrayList;

/**
 * @description: 单一请求后台权限任务
 */

public class RequestBackgroundPermissionTask extends BaseChainTask {

    public RequestBackgroundPermissionTask(PermissionControl.PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void doTask(PermissionControl.PermissionBuilder builder) {
        super.doTask(builder);
        if(builder == null || builder.activity == null) {
            LogUtil.e("传入参数错误...");
            finish();
        } else {
            Activity mActivity = builder.activity;
            //targetSdkVersion大于等于30的情况下才会进行单独的后台权限申请
            int targetSdkVersion = AppUtils.getTargetSdkVersion(mActivity);
            // Targets below API 30 never have background location split out by
            // CheckPermissionTask, so they pass straight through.
            if (targetSdkVersion >= Build.VERSION_CODES.R) {
                //动态申请权限
                if (builder.secondRequestPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    boolean hasFineLocation = PermissionUtils.hasPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean hasCoarseLocation = PermissionUtils.hasPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // With no foreground location granted, a background request is pointless, so
                    // it is skipped rather than shown.
                    if (!hasFineLocation && !hasCoarseLocation) {  //都未允许的情况下，不进行后台权限申请
                        LogUtil.i("不需要进行单独的后台权限申请");
                        nextTask();
                    } else {
                        if (!PermissionUtils.hasPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {   //未允许后台定位权限
                            // Neither nextTask() nor finish() is called on this path; continuing
                            // the chain is left to these listeners when a button is pressed.
                            BackgroundTaskAgreeListener agreeListener = new BackgroundTaskAgreeListener(this, builder, mActivity, this);
                            BackgroundTaskRefuseListener refuseListener = new BackgroundTaskRefuseListener(this);
                            if (builder.reasonListener != null) {   //回调自定义弹窗
                                // The reason callback receives a copy of secondRequestPermissions in
                                // a fresh ArrayList, so the builder's set is unaffected.
                                builder.reasonListener.onShowReasonDialog(agreeListener, refuseListener, new ArrayList<String>(builder.secondRequestPermissions));
                            } else {
                                showExplainDialog(builder, agreeListener, refuseListener);
                            }
                        } else {    //已经允许
                            nextTask();
                        }
                    }
                } else {  //不需要进行单独的后台权限申请
                    LogUtil.i("不需要进行单独的后台权限申请");
                    nextTask();
                }
            } else {   //targetSdkVersion低于30 不进行单独的后台权限的申请
                nextTask();
            }
        }
    }

    @Override
    public String getTaskName() {
        return "RequestBackgroundPermission";
    }

    /**
     * 显示说明
     */
    private void showExplainDialog(final PermissionControl.PermissionBuilder builder, DialogInterface.OnClickListener agreeListener, DialogInterface.OnClickListener refuseListener) {
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(builder.activity);
        // Empty builder strings fall back to built-in Chinese defaults for the title, the two
        // buttons and the message.
        String mTitle = StringUtils.isStringEmpty(builder.explainTitleText) ? "权限申请" : builder.explainTitleText;
        StringBuilder mMessageBuilder = new StringBuilder();
        //添加权限描述信息内容
        if(StringUtils.isStringEmpty(builder.secondExplainContentText)) {
            mMessageBuilder.append("为了保证您能正常游戏请同意使用以下功能:").append("\n");
            // If no PermissionReasonInfo exists for background location, the message ends after
            // its heading line.
            final PermissionReasonInfo info = PermissionReasonInfo.toPermissionInfo(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if(info != null) {
                mMessageBuilder.append(info.mPermissionName).append(":").append(info.mPermissionUseDescribe);
            }
        } else {
            mMessageBuilder.append(builder.secondExplainContentText);
        }
        //确定按钮
        String mPositiveText = StringUtils.isStringEmpty(builder.explainPositionBtnText) ? "同意" : builder.explainPositionBtnText;
        //取消按钮
        String mNegativeText = StringUtils.isStringEmpty(builder.explainNegativeBtnText) ? "拒绝" : builder.explainNegativeBtnText;
        messageDialog.setTitle(mTitle);
        messageDialog.setMessage(mMessageBuilder.toString());
        // Making the dialog non-cancelable forces a button press, so one of the two listeners
        // always decides the outcome.
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton(mPositiveText, agreeListener);
        messageDialog.setNegativeButton(mNegativeText, refuseListener);
        messageDialog.create().show();
    }

}
