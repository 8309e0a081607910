/*
 * Anti-addiction notice. open collects the content of each entry in ModoUtil.antiList whose type
 * equals loginOrPay, one per line, and starts the message screen with a fixed title. The OK button
 * closes the screen.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.view.View;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.AntiAddictionBean;
import com.lorriria.sdk.contents.ModoUtil;

/**
 * 防沉迷提示：显示 ModoUtil.antiList 中该场景（loginOrPay）的提示。
 */
public class ModoAntiAddictionActivity extends ModoMessageActivity {

    public static void open(Context context, int loginOrPay) {
        StringBuilder tips = new StringBuilder();
        if (ModoUtil.antiList != null) {
            for (AntiAddictionBean bean : ModoUtil.antiList) {
                if (bean.getType() == loginOrPay) {
                    tips.append(bean.getContent()).append('\n');
                }
            }
        }
        // trim removes the trailing newline. With no match, or a null list, the message is empty.
        start(context, ModoAntiAddictionActivity.class, context.getString(R.string.modo_anti_title), tips.toString().trim());
    }

    @Override
    protected void onOk(View v) {
        finish();
    }
}
