/*
 * Web page for the user center. Once the base class creates the WebView, it adds a JavaScript
 * bridge. open stores a static callback. onDestroy unregisters the bridge from EventBus and, if
 * the page is really finishing, calls close once and clears the callback.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;

import com.lorriria.sdk.callback.OpenCenterCallback;
import com.lorriria.sdk.javascript.UserCenterJs;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户中心页，页面通过 window.android 调用 UserCenterJs；关闭时回调 OpenCenterCallback.close。
 */
public class ModoUserCenterWebviewActivity extends ModoConversationWebviewActivity {

    private static OpenCenterCallback sCallback;
    private UserCenterJs mUserCenterJs;

    public static void open(Context context, String url, OpenCenterCallback callback) {
        sCallback = callback;
        start(context, ModoUserCenterWebviewActivity.class, url);
    }

    /**
     * Finishes whatever activity is passed in, not necessarily an instance of this class.
     */
    public static void close(Activity activity) {
        activity.finish();
    }

    @Override
    protected void onWebViewCreated() {
        mUserCenterJs = new UserCenterJs(this, this, mWebView);
        mWebView.addJavascriptInterface(mUserCenterJs, "android");
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown runs.
        EventBus.getDefault().unregister(mUserCenterJs);
        super.onDestroy();
        if (isFinishing() && sCallback != null) {
            sCallback.close();
            sCallback = null;
        }
    }
}
