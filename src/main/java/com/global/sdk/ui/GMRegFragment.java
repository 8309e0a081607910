/*
 * Reuses the shared gm_login_reg_view layout with the register title and button, and checks that
 * both fields are non-empty after trimming. It then calls doRegister with a callback that records
 * login type 4. doRegister itself chooses between a plain register-and-login and binding to the
 * current user.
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
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.ToastHelper;

/**
 * 注册账号，成功后用它登录。
 */
public class GMRegFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_reg_view, container, false);
        ((TextView) view.findViewById(R.id.gm_reg_title)).setText(R.string.gm_reg_title);
        TextView submit = view.findViewById(R.id.gm_reg_submit);
        submit.setText(R.string.gm_reg_submit);
        EditText account = view.findViewById(R.id.gm_reg_account);
        EditText pwd = view.findViewById(R.id.gm_reg_pwd);
        view.findViewById(R.id.gm_reg_back).setOnClickListener(v -> onBackPressed());
        submit.setOnClickListener(v -> {
            // Trimming means input of only spaces counts as empty. Leading and trailing spaces
            // never reach the server, in the password as well.
            String name = account.getText().toString().trim();
            String password = pwd.getText().toString().trim();
            // The account is checked before the password, so only one toast shows at a time.
            if (TextUtils.isEmpty(name)) {
                ToastHelper.toast(baseActivity, getString(R.string.gm_account_not_empty));
            } else if (TextUtils.isEmpty(password)) {
                ToastHelper.toast(baseActivity, getString(R.string.gm_pwd_not_empty));
            } else {
                // On success gameLoginCallback fetches the game URL and closes the activity. On
                // failure it toasts the server message and the form keeps its input.
                GmHttpManager.doRegister(name, password, gameLoginCallback(4));
            }
        });
        return view;
    }
}
