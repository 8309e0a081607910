/*
 * Drives the loading screen through views the activity hands in. setLoadingView stores the
 * progress bar and texts, which setLoadingProgress later updates. setDebugView shows the version
 * and used heap and opens the console log. setLogoView pads the logo down below a notch.
 * showNetFailDialog can be called from any thread and moves to the UI thread, where it reuses a
 * dialog that is already showing instead of stacking a second one. Any view argument may be null
 * and is then skipped.
 */
package com.lorriria.driverlibrary.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huang.pyy.mododriverlibrary.R;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

/**
 * 加载界面：进度条、进度百分比、提示文字、调试信息和网络失败对话框
 */
public class MainView {
    private final Activity mActivity;
    private ProgressBar mProgressPb;
    private TextView mProgressTv;
    private TextView mTipsTv;
    /**
     * Kept so that a second failure only updates the message of the dialog already on screen.
     */
    private AlertDialog mNetFailDialog;

    public MainView(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before setLoadingProgress; until then, progress updates touch no views.
     */
    public void setLoadingView(ProgressBar progressPb, TextView progressTv, TextView tipsTv) {
        mProgressPb = progressPb;
        mProgressTv = progressTv;
        mTipsTv = tipsTv;
        if (mProgressPb != null) {
            // A maximum of 100 matches the percent values that setLoadingProgress receives.
            mProgressPb.setMax(100);
        }
    }

    /**
     * 调试信息：版本号与内存，按钮打开控制台日志
     */
    public void setDebugView(TextView memoryTv, Button consoleBtn, String version) {
        if (memoryTv != null) {
            Runtime rt = Runtime.getRuntime();
            // Used memory is total minus free Java heap, in whole MB, computed once. For example,
            // 64 MB total with 20 MB free shows "v1.0  44MB".
            memoryTv.setText("v" + version + "  " + (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024) + "MB");
        }
        if (consoleBtn != null) {
            consoleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logs are read when the button is tapped, so the dialog shows the lines
                    // present at that moment.
                    new AlertDialog.Builder(mActivity).setTitle(R.string.console_title)
                            .setMessage(ConsoleLogUtil.getLogs()).setPositiveButton(android.R.string.ok, null).show();
                }
            });
        }
    }

    /**
     * 刘海屏时 logo 区域下移，避开刘海
     */
    public void setLogoView(View logoView, View logoImg, boolean hasNotch) {
        // 32 dp converted to pixels: on a density-3 screen the top padding becomes 96 px. Without
        // a notch it is reset to 0. The other paddings are kept.
        int top = hasNotch ? (int) (32 * mActivity.getResources().getDisplayMetrics().density) : 0;
        for (View v : new View[]{logoView, logoImg}) {
            if (v != null) {
                v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
            }
        }
    }

    public void setLoadingProgress(int progress, int stringRes) {
        // Values above 100 are clamped to 100; smaller values pass through unchanged.
        progress = Math.min(progress, 100);
        if (mProgressPb != null) {
            mProgressPb.setProgress(progress);
        }
        if (mProgressTv != null) {
            mProgressTv.setText(progress + "%");
        }
        if (mTipsTv != null) {
            // stringRes must be a string resource id, because setText(int) looks it up.
            mTipsTv.setText(stringRes);
        }
    }

    /**
     * 网络失败：重试（重启应用）或退出；可在任意线程调用
     */
    public void showNetFailDialog(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(message);
            }
        });
    }

    private void showDialog(String message) {
        // A finishing activity cannot host a new dialog, so the request is dropped.
        if (mActivity.isFinishing()) {
            return;
        }
        // Reusing the dialog keeps repeated failures from stacking several dialogs.
        if (mNetFailDialog != null && mNetFailDialog.isShowing()) {
            mNetFailDialog.setMessage(message);
            return;
        }
        // The dialog cannot be cancelled, so the user must choose retry or exit.
        mNetFailDialog = new AlertDialog.Builder(mActivity).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.net_fail_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry relaunches the app's launcher activity with CLEAR_TOP and then
                        // finishes this one. If no launch intent exists, it only finishes.
                        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage(mActivity.getPackageName());
                        if (intent != null) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivity(intent);
                        }
                        mActivity.finish();
                    }
                })
                .setNegativeButton(R.string.net_fail_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                }).create();
        mNetFailDialog.show();
    }
}
