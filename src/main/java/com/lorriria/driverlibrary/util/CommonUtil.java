/*
 * Small device helpers: notch detection from the window's display cutout, the system language as a
 * code or as a number, the current time in seconds, the Android ID, and a fresh random UUID.
 * Language values come from the system configuration, so an app-level locale override does not
 * change them.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowInsets;

import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

public class CommonUtil {

    /**
     * 是否刘海屏（窗口已附着时才能得知，否则为 false）
     */
    public static boolean hasNotchScreen(Activity activity) {
        // Display cutouts exist only from Android 9 (API 28); older versions report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // Root insets are null before the view is attached, and that case ends as false instead of
        // throwing.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** The device's language: the system configuration, not the app's (LanguageUtil sets that). */
    private static Locale locale(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /**
     * 系统语言编号：1 中文，2 英文，3 韩文，4 日文，0 其他
     */
    public static int getLocale(Context context) {
        // indexOf returns -1 for a language not in the list, so adding 1 gives 0. For example,
        // "ko" sits at index 2 and yields 3.
        return Arrays.asList("zh", "en", "ko", "ja").indexOf(locale(context).getLanguage()) + 1;
    }

    /**
     * 系统语言，如 "ko"
     */
    public static String getSysLanguage(Context context) {
        return locale(context).getLanguage();
    }

    /**
     * 当前时间戳（秒）
     */
    public static String getTimeStame() {
        // Integer division drops the milliseconds, rounding down to the whole second.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getDeviceId(Context context) {
        // Returns the secure-settings ANDROID_ID. On Android 8 and later this value differs per
        // app signing key and per user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMyUUID() {
        // A new random UUID on every call, so it does not identify the device across calls.
        return UUID.randomUUID().toString();
    }
}
