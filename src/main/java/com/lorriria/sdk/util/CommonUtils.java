/*
 * Static helpers: one starts an activity from any kind of context, the other checks that an
 * account name is letters and digits only.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class CommonUtils {
    /**
     * 从非 Activity 的 context 启动时需要新任务
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 账号只能由字母和数字组成
     */
    public static boolean checkAccount(String account) {
        // The + requires at least one character. So "abc123" passes, "abc_1" fails on the
        // underscore, "" fails, and null fails before matches is reached.
        return account != null && account.matches("[A-Za-z0-9]+");
    }
}
