/*
 * Turns a list of Android permission names into one readable, localized line for the settings
 * prompt. getPermissionNames maps each permission through getPermissionName and collects the
 * results without repeats, in first-seen order. Permissions that share a group, such as read and
 * write storage, therefore appear once. Strings are resolved through the current GMSDK activity.
 */
package com.global.sdk.permission;

import android.Manifest;

import com.global.sdk.GMSDK;
import com.global.sdk.R;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限工具: readable names of permissions for the settings prompt.
 */
public class PermissionUtils {

    private static PermissionUtils mInstance;

    public static synchronized PermissionUtils getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionUtils();
        }
        return mInstance;
    }

    /**
     * One name per permission group, joined by "、", e.g. "Storage、Phone".
     */
    public String getPermissionNames(List<String> permissions) {
        // LinkedHashSet drops repeated names and keeps first-seen order. For example,
        // [WRITE_EXTERNAL_STORAGE, CAMERA, READ_EXTERNAL_STORAGE] yields the storage name followed
        // by the camera name.
        Set<String> names = new LinkedHashSet<>();
        for (String permission : permissions) {
            names.add(getPermissionName(permission));
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            // The separator goes only between names, so an empty list gives "".
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    private String getPermissionName(String permission) {
        int res;
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                res = R.string.gm_permission_storage;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                res = R.string.gm_permission_phone;
                break;
            case Manifest.permission.CAMERA:
                res = R.string.gm_permission_camera;
                break;
            case Manifest.permission.RECORD_AUDIO:
                res = R.string.gm_permission_audio;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                res = R.string.gm_permission_location;
                break;
            default:
                // Unknown permissions show their last dotted segment, e.g.
                // android.permission.BODY_SENSORS gives "BODY_SENSORS". A name without a dot comes
                // back whole, because lastIndexOf returns -1.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
        // With no activity there is no context to resolve the resource, so the raw permission
        // string is returned.
        return GMSDK.getActivity() != null ? GMSDK.getActivity().getString(res) : permission;
    }
}
