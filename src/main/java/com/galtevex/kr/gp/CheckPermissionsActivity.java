/*
 * Base activity that checks runtime permissions and passes the outcome to a single
 * PremissionsCallback. requestPermissions keeps only the permissions not yet granted. If none
 * remain it reports success at once; otherwise it asks the system. onRequestPermissionsResult then
 * maps the answer to success, deny (with a toast of the saved message) or failed. The callback
 * must be set before requesting: with a null callback, neither path reports anything.
 */
package com.galtevex.kr.gp;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请，并把结果交给 PremissionsCallback
 */
public class CheckPermissionsActivity extends Activity {

    /**
     * Links the system's answer to requests made here; results that carry other request codes are
     * ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private PremissionsCallback mPremissionsCallback;
    /**
     * Toast text for a denial that may be asked again, kept from the latest requestPermissions
     * call.
     */
    private String mMessage;

    public interface PremissionsCallback {
        void premissionSuccess(String per);

        //拒绝，可再次申请
        void premissionDeny(String per);

        //拒绝且不再询问
        void premissionFailed(String per);
    }

    public void setPremissionsCallback(PremissionsCallback callback) {
        mPremissionsCallback = callback;
    }

    public boolean checkPermission(String[] permissions) {
        return findDenied(permissions).isEmpty();
    }

    public void requestPermissions(String message, String[] permissions) {
        mMessage = message;
        List<String> denied = findDenied(permissions);
        if (denied.isEmpty()) {
            if (mPremissionsCallback != null) {
                // Success names only the first permission of the array, even when several were
                // checked.
                mPremissionsCallback.premissionSuccess(permissions[0]);
            }
            return;
        }
        requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    private List<String> findDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String per : permissions) {
            // Below Android M permissions are granted at install, so nothing counts as denied and
            // every check passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(per) != PackageManager.PERMISSION_GRANTED) {
                denied.add(per);
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE || mPremissionsCallback == null || permissions.length == 0) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            // Stops at the first refused permission and reports just that one; a missing grant
            // result also counts as refused.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // True when the user may still be asked again; false after "don't ask again",
                // which is reported as failed.
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    Toast.makeText(this, mMessage, Toast.LENGTH_LONG).show();
                    mPremissionsCallback.premissionDeny(permissions[i]);
                } else {
                    mPremissionsCallback.premissionFailed(permissions[i]);
                }
                return;
            }
        }
        mPremissionsCallback.premissionSuccess(permissions[0]);
    }
}
