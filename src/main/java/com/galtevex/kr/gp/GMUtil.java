/*
 * Empty placeholder: init takes an activity and does nothing.
 */
package com.galtevex.kr.gp;

import android.app.Activity;

public class GMUtil {
    public static String TAG = "com.galtevex.kr.gp.GMUtil";

    public static void init(Activity activity) {
    }
}
