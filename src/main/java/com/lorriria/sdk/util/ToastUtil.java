/*
 * Shows a toast by handing the context and text to the driver library's ToastUtil.showMsg.
 */
package com.lorriria.sdk.util;

import android.content.Context;

public class ToastUtil {
    public static void showMsg(Context context, String msg) {
        com.lorriria.driverlibrary.util.ToastUtil.showMsg(context, msg);
    }
}
