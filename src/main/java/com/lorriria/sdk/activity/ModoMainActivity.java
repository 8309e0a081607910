/*
 * Hosts the account-login fragment and turns a login-success event into a stored user and a caller
 * callback. login saves the callback in a static field and starts the activity with title and
 * agreement-visibility extras. onCreate registers with EventBus and adds the fragment. The first
 * LOGIN_SUCCESS Message (ModoRegisterActivity posts one, for example) persists the user as JSON,
 * sets the token, calls success and finishes. If the activity really finishes without one,
 * onDestroy calls fail instead.
 */
package com.lorriria.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.fragment.ModoAccountLoginFragment;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.LoadingUtil;
import com.lorriria.sdk.util.SPUtil;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Modo 登录页：账号登录 fragment，登录成功后缓存用户并回调。
 */
public class ModoMainActivity extends FragmentActivity implements ModoAccountLoginFragment.AccountLoginCallback {

    /**
     * Assigned by login before the Intent is sent, so it is in place by the time the event
     * arrives; every instance shares it.
     */
    private static ModoLoginCallback sCallback;
    /**
     * Becomes true on the first LOGIN_SUCCESS. It makes a second delivery a no-op and keeps
     * onDestroy from reporting fail after a success.
     */
    private boolean mIsLogin;

    public static void login(Context context, boolean isAgree, String title, ModoLoginCallback callback) {
        sCallback = callback;
        Intent intent = new Intent(context, ModoMainActivity.class);
        intent.putExtra("isAgree", isAgree);
        intent.putExtra("title", title);
        CommonUtils.startActivity(context, intent);
    }

    public static String getDeviceId(Context context) {
        return com.lorriria.driverlibrary.util.CommonUtil.getDeviceId(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_main);
        // Paired with the unregister in onDestroy; until then every posted Message reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.modo_title_tv)).setText(getIntent().getStringExtra("title"));
        View agree = findViewById(R.id.modo_agree_tv);
        agree.setVisibility(getIntent().getBooleanExtra("isAgree", false) ? View.VISIBLE : View.GONE);
        agree.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(ModoUtil.getUserInitAgreementUrl())) {
                ModoConversationWebviewActivity.open(this, ModoUtil.getUserInitAgreementUrl());
            }
        });
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second login fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.modo_fragment_container, new ModoAccountLoginFragment(this)).commit();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        // Every Message posted on EventBus arrives here; other codes such as AUTH_SUCCESS fall
        // through untouched.
        if (msg.what == ModoContents.LOGIN_SUCCESS && !mIsLogin) {
            mIsLogin = true;
            ModoUserinfo userinfo = (ModoUserinfo) msg.obj;
            // The user is stored and the token set before success runs.
            SPUtil.getInstance(this).putString(ModoUtil.LOCAL_USER, JSON.toJSONString(userinfo));
            ModoUtil.setToken(userinfo.getToken());
            if (sCallback != null) {
                sCallback.success(userinfo);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // isFinishing is false when the system destroys the activity to recreate it, so fail fires
        // only on a real close without a login, such as the user backing out.
        if (!mIsLogin && isFinishing() && sCallback != null) {
            sCallback.fail();
        }
    }

    @Override
    public void showLoading() {
        LoadingUtil.showLoading(this);
    }

    @Override
    public void dismissLoading() {
        LoadingUtil.dismiss(this);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showMsg(this, msg);
    }

    public interface ModoLoginCallback {
        void success(ModoUserinfo userinfo);

        void fail();

        void initFail();
    }
}
