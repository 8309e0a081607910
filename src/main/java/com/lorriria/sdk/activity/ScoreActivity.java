/*
 * Rating prompt built on ModoMessageActivity's layout and OK handling. OK is relabelled and opens
 * the store listing, while a second button just closes the prompt.
 */
package com.lorriria.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorriria.sdk.R;

/**
 * 评分提示：“去评分”打开本应用的商店页，“以后再说”关闭。
 */
public class ScoreActivity extends ModoMessageActivity {

    public static void open(Context context) {
        start(context, ScoreActivity.class, context.getString(R.string.modo_score_title), context.getString(R.string.modo_score_content));
    }

    /**
     * Tries the store app's market scheme first and falls back to the web listing for the same
     * package when no app handles that scheme. NEW_TASK lets this start from a non-activity
     * context.
     */
    public static void rateNow(Context context) {
        String pkg = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Button) findViewById(R.id.modo_msg_ok)).setText(R.string.modo_rate_now);
        View later = findViewById(R.id.modo_msg_cancel);
        later.setVisibility(View.VISIBLE);
        later.setOnClickListener(v -> finish());
    }

    /**
     * Replaces the base behaviour, so a static listener stored by ModoMessageActivity.open is
     * neither run nor cleared here.
     */
    @Override
    protected void onOk(View v) {
        rateNow(this);
        finish();
    }
}
