/*
 * Null-tolerant string helpers over TextUtils, plus a float parse with a fallback.
 */
package com.global.sdk.util;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNoEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    /**
     * Returns def for null or unparsable text, e.g. "abc" gives def while "1.5" gives 1.5.
     */
    public static float toFloat(String s, float def) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return def;
        }
    }
}
