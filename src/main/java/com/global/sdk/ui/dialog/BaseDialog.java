/*
 * Keeps DialogStackManager in step with what is on screen, and owns one LoadingDialog that it
 * creates on first use and reuses afterwards.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the SDK's pay dialogs: registers itself with DialogStackManager while showing and
 * offers a loading view.
 */
public class BaseDialog extends Dialog {

    private LoadingDialog loadingDialog;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        DialogStackManager.getInstance().push(this);
    }

    @Override
    public void dismiss() {
        // Removing from the stack and closing the loader before the real dismiss means a dialog
        // closed through finishAllDialog leaves no loader behind.
        DialogStackManager.getInstance().remove(this);
        dismissLoading();
        super.dismiss();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
