/*
 * Delegates the system-language lookup to the driver library's CommonUtil and returns its result
 * unchanged.
 */
package com.lorriria.sdk.util;

import android.content.Context;

public class CommonUtil {
    /**
     * 系统语言，如 ko、en、zh
     */
    public static String getSysLanguage(Context context) {
        return com.lorriria.driverlibrary.util.CommonUtil.getSysLanguage(context);
    }
}
