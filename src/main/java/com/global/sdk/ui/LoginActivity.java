/*
 * Chooses the first login screen when the activity opens. A "goback" extra of "1" shows
 * LoginMainFragment at once. Otherwise doLogin checks the saved users and the fast-login-only
 * flag, and may run a guest login followed by a game-URL request. It ends either by finishing with
 * a download URL or by posting a message number. The main-looper handler turns that number into a
 * fragment, so every fragment switch that starts in a network callback runs on the main thread.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.SDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String goBack = getIntent().getStringExtra("goback");
        if (goBack != null && goBack.equals("1")) {
            initFragment(LoginMainFragment.newInstance("1"));
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        // Only a device with no stored users and a fast-login-only config tries an automatic guest
        // login; every other case posts message 1.
        if (FileUserInfoManager.getInstance().getUserList().size() == 0) {
            SDKLog.e(TAG, Config.getInstance().isOnlyFastLogin() + "");
            boolean isOnlyFastLogin = Config.getInstance().isOnlyFastLogin();
            if (isOnlyFastLogin) {
                GmHttpManager.doFastLogin(LoginActivity.this, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        //访问读取开启下载的游戏的接口
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    // On success the response must hold a "down_url" string, which
                                    // is passed to CallBackManager.makeCallBack before the
                                    // activity closes; a parse error falls back to message 1, like
                                    // a failed request.
                                    String down_url = new JSONObject(data).getString("down_url");
                                    CallBackManager.makeCallBack(113, down_url);
                                    dofinish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendMsg(1);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                sendMsg(1);
                            }
                        });

                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed guest login is the only path that posts message 2.
                        sendMsg(2);
                    }
                });
            } else {
                sendMsg(1);
            }
        } else {
            sendMsg(1);
        }
    }

    /**
     * Posts a message rather than calling initFragment directly, so the fragment change runs on
     * the main looper whichever thread calls this.
     */
    private void sendMsg(int what) {
        Message msg = new Message();
        msg.what = what;
        LoginActivity.this.mHandler.sendMessage(msg);
    }


    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1: //特殊游戏的处理
                    SpecialLoginFragment specialLoginFragment = new SpecialLoginFragment();
                    initFragment(specialLoginFragment);
                    break;
                case 2: //正常流程
                    // Message 2 reads the "showError" int extra, which defaults to 0: 0 opens
                    // LoginMainFragment with argument "0", and any other value shows
                    // LoginErrorFragment.
                    if (LoginActivity.this.getIntent().getIntExtra("showError", 0) == 0) {
                        LoginMainFragment mainFragment = LoginMainFragment.newInstance("0");
                        initFragment(mainFragment);
                    } else {
                        LoginErrorFragment loginErrorFragment = new LoginErrorFragment();
                        initFragment(loginErrorFragment);
                    }
                    break;

            }
        }
    };
}
