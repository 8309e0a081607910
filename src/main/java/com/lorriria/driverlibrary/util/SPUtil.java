/*
 * Reads and writes strings and booleans in one private preferences file. Every instance, including
 * those from getInstance, opens that file through the application context, so the values are
 * shared across the whole app.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的偏好存储（"sp_data"），com.lorriria.sdk.util.SPUtil 也指向这里
 */
public class SPUtil {
    public static final String NAME = "sp_data";
    private final SharedPreferences mSp;

    public SPUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // A new wrapper on each call costs little, because the platform caches the
        // SharedPreferences object by name.
        return new SPUtil(context);
    }

    /**
     * 未设置时返回 ""
     */
    public String getString(String key) {
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk asynchronously; reads in the same process see the new value at
        // once.
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return mSp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }
}
