/*
 * Collects a name and an ID number and sends them, with the current token, through
 * ModoLoginHttp.auth. On success it posts an AUTH_SUCCESS Message over EventBus and closes. Input
 * is trimmed and checked for emptiness before any request is made. Every error path only shows a
 * toast and leaves the form open for another try.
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
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实名认证：姓名与证件号提交 /user/name/auth，成功发送 AUTH_SUCCESS。
 */
public class ModoRealNameAuthenActivity extends Activity {

    public static void open(Context context) {
        Intent intent = new Intent(context, ModoRealNameAuthenActivity.class);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_real_name);
        findViewById(R.id.modo_real_name_btn).setOnClickListener(v -> submit());
    }

    private void submit() {
        String name = ((EditText) findViewById(R.id.modo_real_name_et)).getText().toString().trim();
        String cardNo = ((EditText) findViewById(R.id.modo_card_no_et)).getText().toString().trim();
        // Whitespace-only input is empty after trim, so it is rejected here without a request.
        if (name.isEmpty() || cardNo.isEmpty()) {
            ToastUtil.showMsg(this, getString(R.string.modo_real_name_null));
            return;
        }
        ModoLoginHttp.getInstance().auth(this, ModoUtil.getToken(), name, cardNo, new Callback<ModoBaseJson>() {
            @Override
            public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
                ModoBaseJson json = response.body();
                if (json != null && json.isSuccess()) {
                    Message msg = Message.obtain();
                    msg.what = ModoContents.AUTH_SUCCESS;
                    // This reaches every EventBus subscriber of Message; ModoMainActivity's
                    // handler ignores this code.
                    EventBus.getDefault().post(msg);
                    finish();
                } else {
                    // A parsed body that reports failure shows its own msg. A null body, as with
                    // an HTTP error status, falls back to the response's status message.
                    ToastUtil.showMsg(ModoRealNameAuthenActivity.this, json == null ? response.message() : json.getMsg());
                }
            }

            @Override
            public void onFailure(Call<ModoBaseJson> call, Throwable t) {
                // On a network or conversion failure, the throwable's message is shown and the
                // screen stays open.
                ToastUtil.showMsg(ModoRealNameAuthenActivity.this, t.getMessage());
            }
        });
    }
}
