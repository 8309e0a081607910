/*
 * Checks whether three endpoints can be reached and reports each result to Adjust as an enable or
 * disable event. The constructor starts all three checks at once. Each check goes through
 * baseCheck, which sends an asynchronous GET on the shared OkHttp client from BaseHttp, wrapped
 * for Firebase Performance tracing. The answers arrive later on OkHttp threads, in no fixed order,
 * and each calls the matching AdjustUtil pair. Only HTTP 200 counts as reachable.
 */
package com.galtevex.kr.gp.checkNetwork;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.galtevex.kr.gp.adjust.AdjustUtil;
import com.galtevex.kr.gp.http.BaseHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class CheckInitHttp {

    private final String TAG = CheckInitHttp.class.getSimpleName();
    private AdjustUtil mAdjustUtil;
    //需要检测的链接的URL
    private String[] checkUrls = new String[]{"https://proxyapi.studio.example/",
            "https://proxysdk.studio.example/index.html", "http://hsjx2hk.studio.example/index-egret-google.html"};
    //是否新网络
    private boolean isNetEnable = true;
    //处理请求的次数
    private int mRequestTimes = 0;
    private CheckFinishCallback mCheckFinishCallback;

    /**
     * The requests are queued before the constructor returns, and their callbacks use mAdjustUtil.
     * A non-null AdjustUtil is therefore required, since a null one would fail later on a
     * background thread.
     */
    public CheckInitHttp(AdjustUtil adjustUtil) {
        mAdjustUtil = adjustUtil;
        checkEgretGoogle();
        checkModoCn();
        checkModoCnIndex();
    }

    public interface CheckFinishCallback {
        void isNetEnable(boolean isEnable);
    }

    //egretGoogle网络结果检测
    private void checkEgretGoogle() {
        baseCheck("http://hsjx2hk.studio.example/index-egret-google.html", new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Any transport failure, such as DNS, connect or timeout errors, is reported the
                // same way as a bad status.
                mAdjustUtil.egretGoogleDisable();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // The body is closed before the code is read. This works because the status line
                // is already parsed, and closing releases the connection.
                response.close();
                // Any code other than 200 sends disable, so a 204 or 404 is treated like an
                // unreachable host.
                if (200 == response.code()) {
                    mAdjustUtil.egretGoogleEnable();
                } else {
                    mAdjustUtil.egretGoogleDisable();
                }
            }
        });
    }

    //api网络结果检测
    private void checkModoCn() {
        baseCheck("https://api.studio.example/", new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mAdjustUtil.modoCnDisable();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                response.close();
                if (200 == response.code()) {
                    mAdjustUtil.modoCnEnable();
                } else {
                    mAdjustUtil.modoCnDisable();
                }
            }
        });
    }

    //sdk index网络结果检测
    private void checkModoCnIndex() {
        baseCheck("https://sdk.studio.example/index.html", new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mAdjustUtil.modoCnIndexDisable();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                response.close();
                if (200 == response.code()) {
                    mAdjustUtil.modoCnIndexEnable();
                } else {
                    mAdjustUtil.modoCnIndexDisable();
                }
            }
        });
    }

    //基础的check方法
    private void baseCheck(String url, Callback callback) {
        // A plain GET with no headers. Only the status code matters: each answer is closed unread.
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // The shared client's settings, such as timeouts and redirect handling, decide what status
        // finally reaches the callbacks.
        Call call = BaseHttp.getOkHttpClient().newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, callback);
    }
}
