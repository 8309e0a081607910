/*
 * Builds the confirm box in the constructor: a message, a cancel button and a confirm button that
 * calls the listener given to setOnSureClickListener.
 */
package com.global.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.global.sdk.R;

/**
 * 删除已保存账号的确认框，确认后回调 OnSureClickListener。
 */
public class AccountDelDialog extends AlertDialog {

    private OnSureClickListener onSureClickListener;

    public AccountDelDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.gm_del_account_tips));
        // A null listener means the cancel button only closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(R.string.gm_cancel), (DialogInterface.OnClickListener) null);
        // With no listener set, confirm only closes the dialog as cancel does.
        setButton(BUTTON_POSITIVE, context.getString(R.string.gm_confirm), (dialog, which) -> {
            if (onSureClickListener != null) {
                onSureClickListener.onSureClicked();
            }
        });
    }

    public void setOnSureClickListener(OnSureClickListener listener) {
        this.onSureClickListener = listener;
    }

    public interface OnSureClickListener {
        void onSureClicked();
    }
}
