/*
 * Asks the user, through an explanation dialog, to allow background location as a separate step.
 * It acts only when all of these hold: the app targets API 30 or higher, background location is in
 * secondRequestPermissions, fine or coarse location is already held, and background location is
 * still missing. In every other case it moves on with nextTask(). When it does act, the agree and
 * refuse listeners are built around this task and decide what follows the user's choice. A
 * caller-supplied reasonListener replaces the built-in AlertDialog.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.ApkUtil;
import com.lanvelor.fnsdk.core.util.StringUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionEntry;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionInfo;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

import java.util.ArrayList;

/**
 * description : 单一请求后台权限任务
 */

public class RequestBackgroundPermission extends BaseChainTask {

    public RequestBackgroundPermission(PermissionControl.PermissionBuilder builder) {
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
            int targetSdkVersion = ApkUtil.getTargetSdkVersion(mActivity);
            // Lower targets skip this step, because CheckPermissionTask only splits background
            // location out for targets of API 30 and up.
            if (targetSdkVersion >= Build.VERSION_CODES.R) {
                //动态申请权限
                if (builder.secondRequestPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    boolean hasFineLocation = PermissionEntry.hasPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean hasCoarseLocation = PermissionEntry.hasPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);
                    // Background location is only requested once some foreground location is
                    // granted. If neither fine nor coarse location is held, the request is dropped
                    // and the chain moves on.
                    if (!hasFineLocation && !hasCoarseLocation) {  //都未允许的情况下，不进行后台权限申请
                        LogUtil.i("不需要进行单独的后台权限申请");
                        nextTask();
                    } else {
                        if (!PermissionEntry.hasPermission(mActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {   //未允许后台定位权限
                            // This branch calls neither nextTask() nor finish(), so what happens
                            // next depends on these two listeners.
                            BackgroundAgreeListener agreeListener = new BackgroundAgreeListener(this, builder, mActivity, this);
                            BackgroundRefuseListener refuseListener = new BackgroundRefuseListener(this);
                            if (builder.reasonListener != null) {   //回调自定义弹窗
                                // The custom dialog gets a new ArrayList copy of
                                // secondRequestPermissions, so changes made to that list do not
                                // reach the builder.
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
        // Each text falls back to a built-in default when the builder's value is empty, so callers
        // may set any subset of title, content and button labels.
        String mTitle = StringUtil.isStringEmpty(builder.explainTitleText) ? "权限申请" : builder.explainTitleText;
        StringBuilder mMessageBuilder = new StringBuilder();
        //添加权限描述信息内容
        if(StringUtil.isStringEmpty(builder.secondExplainContentText)) {
            mMessageBuilder.append("为了保证您能正常游戏请同意使用以下功能:").append("\n");
            // When PermissionInfo has no entry for background location, the message holds only the
            // heading line.
            final PermissionInfo info = PermissionInfo.toPermissionInfo(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            if(info != null) {
                mMessageBuilder.append(info.mPermissionName).append(":").append(info.mPermissionUseDescribe);
            }
        } else {
            mMessageBuilder.append(builder.secondExplainContentText);
        }
        //确定按钮
        String mPositiveText = StringUtil.isStringEmpty(builder.explainPositionBtnText) ? "同意" : builder.explainPositionBtnText;
        //取消按钮
        String mNegativeText = StringUtil.isStringEmpty(builder.explainNegativeBtnText) ? "拒绝" : builder.explainNegativeBtnText;
        messageDialog.setTitle(mTitle);
        messageDialog.setMessage(mMessageBuilder.toString());
        // The dialog is not cancelable, so back presses and outside taps cannot close it without
        // one of the two button listeners running.
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton(mPositiveText, agreeListener);
        messageDialog.setNegativeButton(mNegativeText, refuseListener);
        messageDialog.create().show();
    }

}
