/*
 * Explains why pending permissions are needed before they are requested, and routes the chain by
 * what is pending. If the first batch is non-empty and isNeedExplainPerReason is set, it shows the
 * caller's reasonListener dialog or a built-in AlertDialog, wired to agree and refuse listeners
 * that hold this task; if no explanation is needed, it calls nextTask(). If the first batch is
 * empty, it calls finish() when there is no second batch, and otherwise nextTask() so the
 * background step can run. showDefaultDialog is protected so subclasses can reuse it with their
 * own listeners.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core.task.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.StringUtil;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionControl;
import com.lanvelor.fnsdk.core.util.common.permission.core.PermissionInfo;
import com.lanvelor.fnsdk.core.util.common.permission.core.task.BaseChainTask;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 申请权限说明
 */

public class RequestReasonTask extends BaseChainTask {

    public RequestReasonTask(PermissionControl.PermissionBuilder builder) {
        super(builder);
    }

    @Override
    public void doTask(PermissionControl.PermissionBuilder builder) {
        super.doTask(builder);
        if(builder == null || builder.activity == null) {
            LogUtil.i("传入参数错误...");
            finish();
        } else {
            //申请权限说明监听
            final ReasonAgreeListener agreeListener = new ReasonAgreeListener(this);
            final ReasonRefuseListener refuseListener = new ReasonRefuseListener(this, builder);

            if(!builder.firstRequestPermissions.isEmpty()) {  //第一次动态申请的权限
                if(builder.isNeedExplainPerReason) { //需要弹窗认证
                    if(builder.reasonListener != null) { //自定义弹窗
                        // The custom dialog receives a copy of firstRequestPermissions, while the
                        // built-in dialog text lists deniedPermissions instead.
                        builder.reasonListener.onShowReasonDialog(agreeListener, refuseListener, new ArrayList<String>(builder.firstRequestPermissions));
                        LogUtil.i("使用自定义dialog");
                    } else { //默认弹窗
                        LogUtil.i("使用默认dialog");
                        showDefaultDialog(builder, agreeListener, refuseListener);
                    }
                } else {
                    nextTask();
                }
            } else { //非第一次申请的权限
                // Example: checking only background location on an Android 11 target and device
                // leaves the first batch empty and the second holding background location, so the
                // chain goes on to the background step.
                if(builder.secondRequestPermissions.isEmpty()) { //不需要第二次申请的权限
                    finish();
                } else {
                    nextTask();
                }
            }
        }
    }

    @Override
    public String getTaskName() {
        return "RequestReasonTask";
    }

    /**
     * 获取对话框标题
     */
    private String getDialogTitle(PermissionControl.PermissionBuilder builder) {
        if(builder != null && !StringUtil.isStringEmpty(builder.explainTitleText)) {
            return builder.explainTitleText;
        }
        return "权限申请";
    }

    /**
     * 获取对话框内容
     */
    private String getDialogContent(PermissionControl.PermissionBuilder builder) {
        // A caller-supplied explainContentText replaces the whole generated permission list.
        if(builder != null && !StringUtil.isStringEmpty(builder.explainContentText)) {
            return builder.explainContentText;
        }
        StringBuilder content = new StringBuilder();
        content.append("为了保证您能正常游戏请同意使用以下功能:").append("\n");
        // Each PermissionInfo returned adds a line with its name, a colon and its use description,
        // after the heading line.
        final List<PermissionInfo> perInfoList = PermissionInfo.toPerNoRepeatReasonArray(builder.deniedPermissions);
        if (perInfoList != null && perInfoList.size() > 0) {
            for (PermissionInfo info : perInfoList) {
                if (info != null) {
                    content.append(info.mPermissionName).append(":")
                            .append(info.mPermissionUseDescribe).append("\n");
                } else {
                    content.append(info).append("\n");
                }
            }
        }
        return content.toString();
    }

    /**
     * 获取确定按钮文本
     */
    private String getPositiveButtonText(PermissionControl.PermissionBuilder builder) {
        if(builder != null && !StringUtil.isStringEmpty(builder.explainPositionBtnText)) {
            return builder.explainPositionBtnText;
        }
        return "同意";
    }

    /**
     * 获取取消按钮文本
     */
    private String getNegativeButtonText(PermissionControl.PermissionBuilder builder) {
        if(builder != null && !StringUtil.isStringEmpty(builder.explainNegativeBtnText)) {
            return builder.explainNegativeBtnText;
        }
        return "拒绝";
    }

    /**
     * 显示默认弹窗
     */
    protected void showDefaultDialog(PermissionControl.PermissionBuilder builder, DialogInterface.OnClickListener agreeListener, DialogInterface.OnClickListener refuseListener) {
        // Title, message and both button labels fall back to built-in Chinese defaults when the
        // builder leaves them empty.
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(builder.activity);
        //标题
        String mTitle = getDialogTitle(builder);
        //内容
        String mMessage = getDialogContent(builder);
        //确定按钮
        String mPositiveText = getPositiveButtonText(builder);
        //取消按钮
        String mNegativeText = getNegativeButtonText(builder);
        messageDialog.setTitle(mTitle);
        messageDialog.setMessage(mMessage);
        // The dialog is not cancelable, so it only closes through one of the two buttons and that
        // button's listener.
        messageDialog.setCancelable(false);
        messageDialog.setPositiveButton(mPositiveText, agreeListener);
        messageDialog.setNegativeButton(mNegativeText, refuseListener);
        messageDialog.create().show();
    }

}
