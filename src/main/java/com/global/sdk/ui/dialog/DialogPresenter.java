/*
 * Keeps at most one loading dialog: showing a new one first closes any earlier one, and closing
 * always clears the field, even when nothing was showing.
 */
package com.global.sdk.ui.dialog;

import android.content.Context;

/**
 * Shows the OnlyLoadingLoginDialog while a saved login runs and closes it again.
 */
public class DialogPresenter {

    private static OnlyLoadingLoginDialog loadingLoginDialog;

    public static void showLoadingLogin(Context context) {
        dismissLoadingLogin();
        loadingLoginDialog = new OnlyLoadingLoginDialog(context);
        loadingLoginDialog.show();
    }

    public static void dismissLoadingLogin() {
        if (loadingLoginDialog != null && loadingLoginDialog.isShowing()) {
            loadingLoginDialog.dismiss();
        }
        loadingLoginDialog = null;
    }
}
