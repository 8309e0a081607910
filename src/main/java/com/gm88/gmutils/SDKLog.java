/*
 * Debug and error logging. String.valueOf turns a null message into the text "null" before it
 * reaches Log.
 */
package com.gm88.gmutils;

import android.util.Log;

/**
 * SDK 日志
 */
public class SDKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
