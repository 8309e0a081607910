/*
 * Posts result codes to the main thread and hands each one to the single registered GMCallback as
 * a Message, with what as the code and obj as an optional detail.
 */
package com.global.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers SDK result codes to the game's GMCallback on the main thread.
 */
public class CallBackManager {
    private static GMCallback sCallback;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void setCallBack(GMCallback callback) {
        sCallback = callback;
    }

    public static void makeCallBack(int code) {
        makeCallBack(code, null);
    }

    public static void makeCallBack(final int code, final Object obj) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs rather than when it is made, so a callback set or
                // cleared in between decides delivery; with no callback, the code is dropped.
                if (sCallback != null) {
                    Message msg = Message.obtain();
                    msg.what = code;
                    msg.obj = obj;
                    sCallback.onCallBack(msg);
                }
            }
        });
    }
}
