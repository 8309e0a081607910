/*
 * Full-screen web page activity. The static helpers put the URL into the "url" extra and start the
 * given class through CommonUtils. onCreate builds a WebView with JavaScript enabled, calls the
 * onWebViewCreated hook, and then loads that URL. Back steps through web history before closing,
 * and the WebView is destroyed with the activity. Subclasses pass their own class to start so they
 * get the same behavior.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.sdk.util.CommonUtils;

/**
 * 应用内网页（客服、协议）；用户中心与支付页在此之上。
 */
public class ModoConversationWebviewActivity extends Activity {

    protected WebView mWebView;

    public static void open(Context context, String url) {
        start(context, ModoConversationWebviewActivity.class, url);
    }

    /**
     * cls should be this class or a subclass, because onCreate reads the url extra set here.
     */
    protected static void start(Context context, Class<?> cls, String url) {
        Intent intent = new Intent(context, cls).putExtra("url", url);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        // The hook runs before loadUrl, so settings or JavaScript interfaces a subclass adds
        // already apply to the first page.
        onWebViewCreated();
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    protected void onWebViewCreated() {
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's native resources; it must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
