/*
 * Opens the page given in the "url" intent extra in a WebView with JavaScript and DOM storage on,
 * and finishes when the back bar is tapped. Its WebViewClient uses what the user last tapped to
 * decide whether a navigation goes to an external app, stays with WebView's own loading or is
 * reloaded by hand. It answers every SSL error with a dialog whose choices all cancel the load.
 */
package com.global.sdk.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.global.sdk.R;

public class NewH5Activity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private RelativeLayout rlBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_globalwebview);
        mWebView = findViewById(R.id.webview);
        rlBack = findViewById(R.id.webview_return);
        rlBack.setOnClickListener(this);
        Intent intent = getIntent();
        String pageUrl = intent.getStringExtra("url");
        //设置webview的一些基本属性
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持自适应布局，适用于大部分网页
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //这个方法是在打开新的网页的时候执行的，boolean返回值代表是否接管webview的请求,false同意请求，true拦截webview请求。
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    int type = hitTestResult.getType();

                    //链接交给外部应用打开
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        // An unknown type returns false and lets WebView load the URL itself; the
                        // other types call loadUrl by hand and return true.
                        return false;
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            //onReceivedSslError方法的执行场景是网页加载https网址出现的行为，默认是取消请求行为；证书无效的页面不再继续加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Both buttons and the back key call handler.cancel, so a page with a certificate
                // error is never loaded. The back key is handled only on ACTION_UP, and it
                // consumes the event after dismissing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewH5Activity.this);
                builder.setMessage("SSL错误");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_UP &&
                                keyCode == KeyEvent.KEYCODE_BACK) {
                            handler.cancel();
                            dialogInterface.dismiss();
                            return true;
                        }
                        return false;
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        // The client above is set before this load, so it already handles the first navigation.
        mWebView.loadUrl(pageUrl); //加载地址
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rlBack.getId()) {
            finish();
        }
    }
}
