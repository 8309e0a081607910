/*
 * Shows one page in a WebView, with the address taken from the URL extra that open puts into the
 * intent. If the address is empty, a toast appears and nothing loads. Setting a WebViewClient
 * keeps link navigation inside this WebView.
 */
package com.galtevex.kr.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriria.driverlibrary.util.ToastUtil;

public class WebviewActivity extends Activity {
    public static final String URL = "url";

    private WebView my_webview;
    private String mUrl;

    /**
     * Starts the activity with the address stored under the URL key, which init reads back.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modogame_webview);

        init();
    }

    private void init() {

        // Read before the layout lookup so that the empty check can stop before any loading.
        mUrl = getIntent().getStringExtra(URL);
        my_webview = findViewById(R.id.my_webview);

        // On an empty address the WebView stays blank and the activity remains open.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showMsg(this, "地址不能为空");
            return;
        }

        //设置WebViewClient，页面在本应用内打开
        my_webview.setWebViewClient(new WebViewClient());

       my_webview.loadUrl(mUrl);
    }
}
