/*
 * Handles the outcome of a runtime permission request through one shared instance. If every result
 * is granted it reports success. Otherwise it gathers the denied permissions for which
 * ActivityCompat reports no rationale to show. If any remain, it asks SetPermissions to open the
 * app-details prompt, passing their display names from PermissionUtils.
 */
package com.global.sdk.permission.requestresult;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.global.sdk.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestPermissionsResultSetApp implements IRequestPermissionsResult {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static RequestPermissionsResultSetApp requestPermissionsResult;

    public static RequestPermissionsResultSetApp getInstance() {
        if (requestPermissionsResult == null) {
            requestPermissionsResult = new RequestPermissionsResultSetApp();
        }
        return requestPermissionsResult;
    }

    @Override
    public boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array leaves this true, so the method returns true without
        // prompting.
        boolean hasAllGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {//只要有一个权限没有被授予
                hasAllGranted = false;
                break;
            }
        }
        //如果全部获取
        if (hasAllGranted) {
            return true;
        }
        List<String> shouldRequestPermissions = new ArrayList<>();
        // Granted permissions, and those for which the system would show a rationale, are left
        // out of the settings prompt.
        for (int i = 0; i < permissions.length; i++) {
            //表示之前已经成功申请过相应权限，且被拒绝了
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                continue;
            }
            shouldRequestPermissions.add(permissions[i]);
        }
        if (shouldRequestPermissions.size() > 0) {
            //没有授权,弹出提示,设置权限管理
            SetPermissions.openAppDetails(activity, PermissionUtils.getInstance().getPermissionNames(shouldRequestPermissions));
        }
        // Any denial yields false, whether or not the settings prompt was opened.
        return false;
    }
}
