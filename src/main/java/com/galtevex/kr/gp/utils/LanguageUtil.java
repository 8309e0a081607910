/*
 * Applies a locale to both the given context's resources and the application's resources, so
 * strings loaded through either follow the chosen language.
 */
package com.galtevex.kr.gp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 切换应用语言，language 为空时用系统语言。例如 "ko"、"zh-TW"、"zh_TW"
     */
    public static void changeAppLanguage(Context context, String language) {
        Locale locale = TextUtils.isEmpty(language)
                ? Resources.getSystem().getConfiguration().locale
                : Locale.forLanguageTag(language.replace('_', '-'));
        for (Resources res : new Resources[]{context.getResources(), context.getApplicationContext().getResources()}) {
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
