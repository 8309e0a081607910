/*
 * Opens WebViewActivity on a url through CommonUtils.startActivity: the short form carries only
 * the url extra, the long form adds the pay details.
 */
package com.global.sdk.ui;

import android.content.Context;
import android.content.Intent;

import com.lorriria.sdk.util.CommonUtils;

/**
 * 支付网页: the channel's pay page, shown by NewH5Activity's page with back.
 */
public class WebViewActivity extends NewH5Activity {

    public static void startH5(Context context, String url) {
        CommonUtils.startActivity(context, intent(context, url));
    }

    /**
     * payInfo, payType, type and esgPayType ride as extras next to url; PlatForPayDialog passes
     * type 1 here.
     */
    public static void startH5(Context context, String url, String payInfo, String payType, int type, String esgPayType) {
        Intent intent = intent(context, url);
        intent.putExtra("payInfo", payInfo);
        intent.putExtra("payType", payType);
        intent.putExtra("type", type);
        intent.putExtra("esgPayType", esgPayType);
        CommonUtils.startActivity(context, intent);
    }

    private static Intent intent(Context context, String url) {
        return new Intent(context, WebViewActivity.class).putExtra("url", url);
    }
}
