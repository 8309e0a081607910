package com.global.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 支付网页: the channel's pay page, shown by NewH5Activity's page with back.
 */
public class WebViewActivity extends NewH5Activity {

    public static void startH5(Context context, String url) {
        context.startActivity(intent(context, url));
    }

    public static void startH5(Context context, String url, String payInfo, String payType, int type, String esgPayType) {
        Intent intent = intent(context, url);
        intent.putExtra("payInfo", payInfo);
        intent.putExtra("payType", payType);
        intent.putExtra("type", type);
        intent.putExtra("esgPayType", esgPayType);
        context.startActivity(intent);
    }

    private static Intent intent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
