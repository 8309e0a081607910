/*
 * Writes info and error lines to logcat under one tag. It also keeps the latest 200 formatted
 * lines in a shared buffer, which getLogs joins with newlines. Both methods are synchronized on
 * the class, so logging from several threads is serialized.
 */
package com.lorriria.driverlibrary.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制台日志：写入 logcat，并保留最近的行供 MainView 的调试控制台查看
 */
public class ConsoleLogUtil {
    private static final String TAG = "ConsoleLog";
    private static final int MAX_LINES = 200;
    private static final List<String> sLines = new ArrayList<>();

    public static void logI(String msg) {
        logI(msg, "normal", 0);
    }

    public static void logI(String msg, String type, int code) {
        Log.i(TAG, add("I", msg, type, code));
    }

    public static void logE(String msg, String type, int code) {
        Log.e(TAG, add("E", msg, type, code));
    }

    private static synchronized String add(String level, String msg, String type, int code) {
        // Line format example: logE("boom", "js", 2) produces "E/js(2) boom".
        String line = level + "/" + type + "(" + code + ") " + msg;
        sLines.add(line);
        // Once the list passes 200 lines the oldest one is dropped, which keeps memory bounded.
        if (sLines.size() > MAX_LINES) {
            sLines.remove(0);
        }
        return line;
    }

    public static synchronized String getLogs() {
        return android.text.TextUtils.join("\n", sLines);
    }
}
