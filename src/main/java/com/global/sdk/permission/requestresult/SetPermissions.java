/*
 * Shows a dialog naming the refused permissions. Its positive button opens this app's system
 * details page, where they can be granted by hand; the negative button only closes the dialog.
 */
package com.global.sdk.permission.requestresult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.global.sdk.R;

/**
 * 权限被拒绝后的提示: opens the app's settings page to grant them by hand.
 */
public class SetPermissions {

    public static void openAppDetails(final Activity activity, String names) {
        // names fills the format argument of gm_permission_tips. The dialog is built on activity,
        // so call this on the main thread while that activity is running.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.gm_permission_title)
                .setMessage(activity.getString(R.string.gm_permission_tips, names))
                .setPositiveButton(R.string.gm_permission_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.gm_permission_cancel, null)
                .show();
    }
}
