/*
 * Holds one lazily built OkHttpClient shared by the app's requests, plus a GET helper that reports
 * the body text or an error through RequestCallback. Every request passes an interceptor that
 * reads the app.server system property. When that property parses as a URL, the interceptor swaps
 * in its scheme, host and port while keeping the path and query.
 */
package com.galtevex.kr.gp.http;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全应用共用的 OkHttpClient；系统属性 app.server 设置时，所有请求改发到该地址（路径与参数不变）
 */
public class BaseHttp {

    private static OkHttpClient sOkHttpClient;

    public interface RequestCallback {
        void success(String json);

        void fail(String error);
    }

    /**
     * Synchronized so that concurrent first calls still build only one client.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        // Read on every request, so setting or clearing the property takes effect
                        // without rebuilding the client; an unparsable value leaves the request
                        // unchanged.
                        String server = System.getProperty("app.server");
                        HttpUrl base = server == null ? null : HttpUrl.parse(server);
                        if (base != null) {
                            request = request.newBuilder().url(request.url().newBuilder()
                                    .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return sOkHttpClient;
    }

    /**
     * GET 请求，结果在 OkHttp 的线程回调
     */
    public static void okhttpRequest(String url, final RequestCallback callback) {
        Request request = new Request.Builder().url(url).get().build();
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf turns that into the text "null" rather
                // than passing null on.
                callback.fail(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so error responses are consumed too;
                // for a 404 the caller still gets only "HTTP 404".
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.success(body);
                } else {
                    callback.fail("HTTP " + response.code());
                }
            }
        });
    }
}
