/*
 * Opens a payment web page and reports when it closes. open stores the callback statically;
 * onDestroy calls close once when the page really finishes, then clears the field so no later
 * instance repeats the call.
 */
package com.lorriria.sdk.activity;

import android.content.Context;

import com.lorriria.sdk.callback.PayCallback;

/**
 * 支付网页，关闭时回调 PayCallback.close。
 */
public class ModoPayWebView extends ModoConversationWebviewActivity {

    private static PayCallback sCallback;

    public static void open(Context context, String url, PayCallback callback) {
        sCallback = callback;
        start(context, ModoPayWebView.class, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && sCallback != null) {
            sCallback.close();
            sCallback = null;
        }
    }
}
