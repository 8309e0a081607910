/*
 * In-game web page screen. It reuses the parent web view activity and starts it through the
 * parent's start helper with this subclass, so the URL travels in the "url" extra.
 */
package com.lorriria.driverlibrary.activity;

import android.app.Activity;

import com.lorriria.sdk.activity.ModoConversationWebviewActivity;

/**
 * 游戏内打开网页（openUrl，isExternal 为 false 时）
 */
public class ModoGameWebviewActivity extends ModoConversationWebviewActivity {

    public static void open(Activity activity, String url) {
        start(activity, ModoGameWebviewActivity.class, url);
    }
}
