/*
 * Shows a spinning loading view and starts a guest login as soon as the view is created, recording
 * it as login type 1. On failure it toasts the message and leaves the page.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;
import com.global.sdk.manager.GmHttpManager;

/**
 * 游客登录：显示加载中，登录成功取游戏地址后关闭；失败提示并返回。
 */
public class FastLoginFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_my_progress_guaimao, container, false);
        view.findViewById(R.id.iv_my_progress_loading_guaimao)
                .startAnimation(AnimationUtils.loadAnimation(baseActivity, R.anim.loading_tip_guaimao));
        // The request starts in onCreateView, so each recreation of the view sends another guest
        // login.
        GmHttpManager.doFastLogin(baseActivity, gameLoginCallback(1));
        return view;
    }

    @Override
    protected void onLoginFail(String msg) {
        super.onLoginFail(msg);
        // Back is posted to the UI thread after the toast and returns to the previous page.
        baseActivity.runOnUiThread(this::onBackPressed);
    }
}
