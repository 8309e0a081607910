package com.lorriria.sdk.util;

import android.content.Context;

/**
 * SDK 的存储即 driverlibrary 的 SPUtil（同一个 sp_data）。
 */
public class SPUtil {
    public static com.lorriria.driverlibrary.util.SPUtil getInstance(Context context) {
        return com.lorriria.driverlibrary.util.SPUtil.getInstance(context);
    }
}
