/*
 * Registers an account from the entered name and password and treats success as a login. register
 * validates the input locally, then calls ModoLoginHttp.registerByAccount with the app id and
 * device id. On success it records the account in AccountHistoryUtil and posts a LOGIN_SUCCESS
 * Message carrying the user. ModoMainActivity consumes that Message to store the user and finish.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.lorriria.sdk.R;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.AccountHistoryUtil;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号注册，成功即登录（发送 LOGIN_SUCCESS）。
 */
public class ModoRegisterActivity extends Activity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, ModoRegisterActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_register);
        findViewById(R.id.modo_reg_btn).setOnClickListener(v -> register());
    }

    private void register() {
        String account = ((EditText) findViewById(R.id.modo_reg_et_account)).getText().toString().trim();
        String pwd = ((EditText) findViewById(R.id.modo_reg_et_pwd)).getText().toString().trim();
        // Rules are checked in order and the first failure wins; 0 means every rule passed, and it
        // cannot clash with a string resource id because those are never 0. Example: account
        // "ab12" has length 4 and yields modo_account_limit. "abc_1234" passes the length check
        // but its '_' fails checkAccount, yielding modo_account_rule.
        int err = account.isEmpty() ? R.string.modo_account_null
                : account.length() < 6 || account.length() > 20 ? R.string.modo_account_limit
                : !CommonUtils.checkAccount(account) ? R.string.modo_account_rule
                : pwd.isEmpty() ? R.string.modo_pwd_null
                : pwd.length() < 6 || pwd.length() > 20 ? R.string.modo_pwd_limit : 0;
        if (err != 0) {
            ToastUtil.showMsg(this, getString(err));
            return;
        }
        ModoLoginHttp.getInstance().registerByAccount(this, account, pwd, ModoUtil.getAppid(),
                ModoMainActivity.getDeviceId(this), new Callback<ModoBaseJson<ModoUserinfo>>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                        ModoBaseJson<ModoUserinfo> json = response.body();
                        // A success with no data counts as a failure, because the steps below
                        // dereference the user object.
                        if (json == null || !json.isSuccess() || json.getData() == null) {
                            ToastUtil.showMsg(ModoRegisterActivity.this, json == null ? response.message() : json.getMsg());
                            return;
                        }
                        ModoUserinfo userinfo = json.getData();
                        // The login type is set before the user is saved to history and posted.
                        userinfo.setLoginType(ModoContents.LOGIN_TYPE_MODO);
                        // This also writes account and pwd onto userinfo, so the posted object
                        // carries them.
                        AccountHistoryUtil.getInstance(ModoRegisterActivity.this).addToHistory(account, pwd, userinfo);
                        Message msg = Message.obtain();
                        msg.what = ModoContents.LOGIN_SUCCESS;
                        msg.obj = userinfo;
                        EventBus.getDefault().post(msg);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                        ToastUtil.showMsg(ModoRegisterActivity.this, t.getMessage());
                    }
                });
    }
}
