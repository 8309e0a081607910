/*
 * A single static accessor that delegates to the app-level BaseHttp.getOkHttpClient and returns
 * its result unchanged.
 */
package com.lorriria.sdk.http;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * SDK 的请求走应用共用的 OkHttpClient（同一个服务器设置）。
 */
public class BaseHttp {
    public static OkHttpClient getOkHttpClient(Context context) {
        return com.galtevex.kr.gp.http.BaseHttp.getOkHttpClient();
    }
}
