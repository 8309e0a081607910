package com.global.sdk.util;

import android.content.Context;

import com.global.sdk.GMSDK;

/**
 * The login type this device used last (1 guest, 2 facebook, 3 google, 4 account, 5 line,
 * 6 twitter), kept in the SDK's preferences.
 */
public class LoginInfoUtil {
    private static final String KEY = "last_login_type";

    public static void setLastLoginType(int type) {
        if (GMSDK.getActivity() != null) {
            GMSDK.getActivity().getSharedPreferences("gm_sdk", Context.MODE_PRIVATE).edit().putInt(KEY, type).apply();
        }
    }

}
