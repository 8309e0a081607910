package com.lorriria.sdk.util;

import android.content.Context;
import android.content.res.Resources;

public class CommonUtil {
    /**
     * 系统语言，如 ko、en、zh
     */
    public static String getSysLanguage(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
