/*
 * Downloads an image with the shared OkHttpClient, decodes it to a Bitmap on OkHttp's thread, and
 * posts success or failure to the main thread through BitmapCallBack. The bitmap from the latest
 * success is kept so that recycleBitmap can free it.
 */
package com.galtevex.kr.gp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.galtevex.kr.gp.http.BaseHttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片，结果回到主线程
 */
public class BitMapUtil {

    private Bitmap mBitmap;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface BitmapCallBack {
        void success(Bitmap bitmap);

        void fail(String msg);
    }

    public void returnBitMap(String url, final BitmapCallBack callBack) {
        // A null or unparsable URL fails before any network call; the failure still arrives on the
        // main thread via the handler.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            mHandler.post(() -> callBack.fail("invalid url: " + url));
            return;
        }
        Request request = new Request.Builder().url(httpUrl).get().build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callBack.fail(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Gives null for a non-2xx status, a missing body or undecodable data; that null
                // is reported as a failure with the status code, e.g. "HTTP 200" when the page is
                // not an image.
                final Bitmap bitmap = response.isSuccessful() && response.body() != null
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                // Closed right after decoding, before posting to the main thread; the status code
                // read later stays available on the response object.
                response.close();
                mHandler.post(() -> {
                    if (bitmap == null) {
                        callBack.fail("HTTP " + response.code());
                    } else {
                        mBitmap = bitmap;
                        callBack.success(bitmap);
                    }
                });
            }
        });
    }

    public void recycleBitmap() {
        // The isRecycled check avoids recycling twice, so this can be called repeatedly; the
        // reference is dropped either way.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
