/*
 * Full-screen loading overlay for login that the user cannot close: the navigation bar is hidden
 * at construction, back presses are ignored and outside touches are off. onCreate starts the
 * LoadingView's show animation, and dismiss hides that view after the dialog closes.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.sdk.R;
import com.global.sdk.views.load.LoadingView;

public class OnlyLoadingLoginDialog extends Dialog {
    private Context mContext;
    private FrameLayout rootLayout;
    private LoadingView loadingView;

    public OnlyLoadingLoginDialog(@NonNull Context context) {
        super(context, R.style.sdk_dialog);
        // Runs in the constructor after Dialog has created its window, so the decor view exists
        // before onCreate.
        hideNavKey();
        this.mContext = context;
        setCanceledOnTouchOutside(false);

    }

    /**
     * 隐藏底部虚拟键盘
     */
    private void hideNavKey() {
        // On API 12–18 only the navigation bar is hidden, and it returns on the next touch. API
        // 19+ adds IMMERSIVE_STICKY so the bar hides again after a swipe reveals it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);

        }

    }

    /**
     * The empty override keeps the dialog open on back presses; only code that calls dismiss
     * closes it.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏属性
        }

        Log.d("测试", "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.gm_login_onlyloading, null,
                false);
        setContentView(rootView);
        // Looked up after setContentView; dismiss also uses this reference.
        loadingView = findViewById(R.id.loadingview);
        loadingView.smoothToShow();
    }

    private void startPlayAnimator(ImageView view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_tip_guaimao);
        animation.setInterpolator(new LinearInterpolator()); // 匀速
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    @Override
    public void dismiss() {
        // loadingView is assigned only in onCreate, so dismiss expects the dialog to have been
        // shown once.
        super.dismiss();
        loadingView.hide();
    }
}
