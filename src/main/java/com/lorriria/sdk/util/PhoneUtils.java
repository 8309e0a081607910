/*
 * Tells whether an app with the given package name is installed by asking the package manager for
 * its application info; a NameNotFoundException means it is not.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
