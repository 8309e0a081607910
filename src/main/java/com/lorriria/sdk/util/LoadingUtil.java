/*
 * Keeps at most one blocking progress dialog in a static field. showLoading first dismisses any
 * dialog already showing, then shows a new non-cancelable one, so repeated calls never stack
 * dialogs.
 */
package com.lorriria.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingUtil {
    private static ProgressDialog sDialog;

    public static void showLoading(Activity activity) {
        dismiss(activity);
        // A finishing activity gets no new dialog, since showing one on a closing window can
        // throw.
        if (activity.isFinishing()) {
            return;
        }
        sDialog = new ProgressDialog(activity);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismiss(Activity activity) {
        if (sDialog != null && sDialog.isShowing()) {
            sDialog.dismiss();
        }
        sDialog = null;
    }
}
