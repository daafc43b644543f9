package com.lanvelor.fnsdk.core.util;

public class StringUtil {

    /**
     * True for null and for text that is blank.
     */
    public static boolean isStringEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
