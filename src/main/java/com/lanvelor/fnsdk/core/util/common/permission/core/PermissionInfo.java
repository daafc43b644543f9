/*
 * Maps Android permission strings to user-facing permission groups, each described by a display
 * name, an id string and a usage text. A static block fills one lookup list per group once, at
 * class load, and adds some entries only when the device's API level is high enough.
 * toPermissionInfo checks a permission against these lists in a fixed order and builds a new
 * PermissionInfo for the first group that contains it. toPerNoRepeatReasonArray runs a whole set
 * through toPermissionInfo and keeps one entry per group, so each reason is listed only once.
 */
package com.lanvelor.fnsdk.core.util.common.permission.core;

import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionInfo {
    /**
     * Group id as a decimal string, from "1" to "11" in toPermissionInfo; equals compares it
     * together with mPermissionName.
     */
    public String mId;
    /**
     * Group display name; toPerNoRepeatReasonArray uses it as the key when it drops repeats.
     */
    public String mPermissionName;
    public String mPermissionUseDescribe;
    /**
     * Lookup lists, one per group, filled only by the static block; toPermissionInfo reads them
     * with contains, so a permission matches only by exact string.
     */
    private static final List<String> phonePermissions = new ArrayList<String>();
    private static final List<String> storagePermissions = new ArrayList<String>();
    private static final List<String> audioPermissions = new ArrayList<String>();
    private static final List<String> cameraPermissions = new ArrayList<String>();

    private static final List<String> locationPermissions = new ArrayList<String>();
    private static final List<String> smsPermissions = new ArrayList<String>();
    private static final List<String> contactsPermissions = new ArrayList<String>();
    private static final List<String> sensorPermissions = new ArrayList<String>();
    private static final List<String> calendarPermissions = new ArrayList<String>();
    private static final List<String> callLogPermissions = new ArrayList<String>();
    private static List<String> installPermissions = new ArrayList<String>();

    static {
        phonePermissions.add("android.permission.READ_PHONE_STATE");
        // READ_PHONE_NUMBERS joins the phone group only from API level 26, so on older devices
        // toPermissionInfo returns null for it.
        if (Build.VERSION.SDK_INT >= 26) {
            phonePermissions.add("android.permission.READ_PHONE_NUMBERS");
            phonePermissions.add("android.permission.ANSWER_PHONE_CALLS");
        }
        phonePermissions.add("android.permission.CALL_PHONE");
        phonePermissions.add("android.permission.ANSWER_PHONE_CALLS");
        phonePermissions.add("com.android.voicemail.permission.ADD_VOICEMAIL");
        phonePermissions.add("android.permission.USE_SIP");
        // 存储
        if (Build.VERSION.SDK_INT >= 16) {
            storagePermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        storagePermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");

        // Audio
        audioPermissions.add("android.permission.RECORD_AUDIO");

        cameraPermissions.add("android.permission.CAMERA");
        locationPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        locationPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        // Background location joins the location group only from API level 29; below that
        // toPermissionInfo returns null for it.
        if (Build.VERSION.SDK_INT >= 29) {
            locationPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        }
        smsPermissions.add("android.permission.SEND_SMS");
        smsPermissions.add("android.permission.RECEIVE_SMS");
        smsPermissions.add("android.permission.READ_SMS");
        smsPermissions.add("android.permission.RECEIVE_WAP_PUSH");
        smsPermissions.add("android.permission.RECEIVE_MMS");
        contactsPermissions.add("android.permission.READ_CONTACTS");
        contactsPermissions.add("android.permission.WRITE_CONTACTS");
        contactsPermissions.add("android.permission.GET_ACCOUNTS");
        if (Build.VERSION.SDK_INT >= 20) {
            sensorPermissions.add("android.permission.BODY_SENSORS");
        }

        calendarPermissions.add("android.permission.READ_CALENDAR");
        calendarPermissions.add("android.permission.WRITE_CALENDAR");
        if (Build.VERSION.SDK_INT >= 16) {
            callLogPermissions.add("android.permission.READ_CALL_LOG");
            callLogPermissions.add("android.permission.WRITE_CALL_LOG");
        }
        callLogPermissions.add("android.permission.PROCESS_OUTGOING_CALLS");
        // REQUEST_INSTALL_PACKAGES is mapped only from API level 23, while INSTALL_PACKAGES is
        // mapped on every level.
        if (Build.VERSION.SDK_INT >= 23) {
            installPermissions.add("android.permission.REQUEST_INSTALL_PACKAGES");
        }
        installPermissions.add("android.permission.INSTALL_PACKAGES");
    }

    /**
     * Arguments come in the order name, id, description, which is not the field order; the calls
     * in toPermissionInfo follow this order.
     */
    public PermissionInfo(String permissionName, String permissionId, String permissionUseDescribe) {
        this.mPermissionUseDescribe = permissionUseDescribe;
        this.mPermissionName = permissionName;
        this.mId = permissionId;

    }

    /**
     * Returns null rather than an empty list when the set is null or empty. Otherwise it walks the
     * set, skips permissions that have no group, and keeps only the first PermissionInfo for each
     * display name. For example, {CAMERA, READ_SMS, SEND_SMS} gives one camera entry and one SMS
     * entry, in the set's iteration order. The list is empty if no permission matches a group.
     */
    public static List<PermissionInfo> toPerNoRepeatReasonArray(Set<String> perArr) {
        List<PermissionInfo> finalPerArr = null;
        if (perArr != null && perArr.size() > 0) {
            finalPerArr = new ArrayList<PermissionInfo>();
            Map<String, PermissionInfo> finalMap = new HashMap<String, PermissionInfo>();
            for (String per : perArr) {
                PermissionInfo perInfo = toPermissionInfo(per);
                if (perInfo != null) {
                    // The map only detects repeats; the list keeps insertion order for the caller.
                    PermissionInfo repeatPerInfo = finalMap.get(perInfo.mPermissionName);
                    if (repeatPerInfo == null) {
                        finalMap.put(perInfo.mPermissionName, perInfo);
                        finalPerArr.add(perInfo);
                    }
                }
            }
        }
        return finalPerArr;
    }

    /**
     * The first list that contains per wins, checked in the order shown. Each call returns a new
     * object, so callers must compare results with equals and not ==. A null or unknown name gives
     * null.
     */
    public static PermissionInfo toPermissionInfo(String per) {
        if (per != null) {
            if (phonePermissions.contains(per)) {
                return new PermissionInfo("电话信息", "1", "注册手机账号");
            } else if (storagePermissions.contains(per)) {
                return new PermissionInfo("存储", "2", "保存数据");
            } else if (audioPermissions.contains(per)) {
                return new PermissionInfo("录音", "3", "语音聊天");
            } else if (cameraPermissions.contains(per)) {
                return new PermissionInfo("相机", "4", "拍照");
            } else if (locationPermissions.contains(per)) {
                return new PermissionInfo("定位", "5", "寻找附近好友");
            } else if (smsPermissions.contains(per)) {
                return new PermissionInfo("短信", "6", "手机验证码注册");
            } else if (contactsPermissions.contains(per)) {
                return new PermissionInfo("通讯录", "7", "寻找好友");
            } else if (sensorPermissions.contains(per)) {
                return new PermissionInfo("传感器", "8", "游戏内竞技活动");
            } else if (calendarPermissions.contains(per)) {
                return new PermissionInfo("日历", "9", "日程表");
            } else if (callLogPermissions.contains(per)) {
                return new PermissionInfo("通话记录", "10", "语音验证码");
            } else if (installPermissions.contains(per)) {
                return new PermissionInfo("安装", "11", "更新应用");
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && getClass() == obj.getClass()) {
            PermissionInfo info = (PermissionInfo) obj;
            // Usage text is ignored: two infos are equal when the display name and the id both
            // match. Both fields must be non-null, as they are on every object toPermissionInfo
            // builds.
            return this.mPermissionName.equals(info.mPermissionName) && this.mId.equals(info.mId);
        } else {
            return false;
        }
    }


}
