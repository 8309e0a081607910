/*
 * Uses the registration layout, retitled and with the password field hidden, to ask the server for
 * a password reset of a typed account. An empty account is refused locally. Otherwise the server's
 * answer decides: success shows a sent notice and goes back, while a refusal toasts its message
 * and keeps the page.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.ToastHelper;

/**
 * 找回密码：请服务器重置账号的密码，提示服务器的答复。
 */
public class GetPwdFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_reg_view, container, false);
        ((TextView) view.findViewById(R.id.gm_reg_title)).setText(R.string.gm_getpwd_title);
        TextView submit = view.findViewById(R.id.gm_reg_submit);
        submit.setText(R.string.gm_getpwd_submit);
        // Hiding the password field turns the shared layout into a one-field form.
        view.findViewById(R.id.gm_reg_pwd).setVisibility(View.GONE);
        EditText account = view.findViewById(R.id.gm_reg_account);
        view.findViewById(R.id.gm_reg_back).setOnClickListener(v -> onBackPressed());
        submit.setOnClickListener(v -> {
            String name = account.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastHelper.toast(baseActivity, getString(R.string.gm_account_not_empty));
                return;
            }
            // Only onSuccess and onFail are handled here; a network error is left to
            // HttpRequestCallback's own onError.
            GmHttpManager.doResetPwd(name, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    // GmHttpManager delivers callbacks on the main thread, so the toast and
                    // navigation can run directly.
                    ToastHelper.toast(baseActivity, baseActivity.getString(R.string.gm_getpwd_sent));
                    // Back returns to the page that opened this one.
                    onBackPressed();
                }

                @Override
                public void onFail(String msg) {
                    ToastHelper.toast(baseActivity, msg);
                }
            });
        });
        return view;
    }
}
