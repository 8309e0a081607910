/*
 * Shows a message box with a title and content taken from the Intent and runs a one-shot listener
 * when OK is pressed. open stores the listener statically and goes through start, which subclasses
 * such as ScoreActivity call with their own class.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorriria.sdk.R;
import com.lorriria.sdk.util.CommonUtils;

/**
 * 提示框：标题、内容和一个确定按钮（点击后关闭并执行 onClick）。
 * ScoreActivity、ModoAntiAddictionActivity 也用它的布局。
 */
public class ModoMessageActivity extends Activity {

    private static View.OnClickListener sOnClick;

    public static void open(Context context, String title, String content, View.OnClickListener onClick) {
        sOnClick = onClick;
        start(context, ModoMessageActivity.class, title, content);
    }

    static void start(Context context, Class<?> cls, String title, String content) {
        Intent intent = new Intent(context, cls).putExtra("title", title).putExtra("content", content);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_message);
        // With this off, a tap outside the dialog-style window does not close it.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.modo_msg_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.modo_msg_content)).setText(getIntent().getStringExtra("content"));
        findViewById(R.id.modo_msg_ok).setOnClickListener(this::onOk);
    }

    /**
     * The static field is cleared before the listener is called, so the listener runs at most
     * once. A listener that calls open again keeps its new listener instead of having it wiped.
     */
    protected void onOk(View v) {
        finish();
        if (sOnClick != null) {
            View.OnClickListener onClick = sOnClick;
            sOnClick = null;
            onClick.onClick(v);
        }
    }
}
