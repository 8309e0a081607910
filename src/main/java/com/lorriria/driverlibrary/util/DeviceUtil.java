/*
 * Static readers for device facts. Model, brand, OS release and hardware name come from Build;
 * total RAM comes from ActivityManager; screen pixel size comes from the activity's display
 * metrics; and a coarse network type comes from ConnectivityManager. Each value is read fresh on
 * every call.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 设备信息（doJsReady 的 equipmentInfo）
 */
public class DeviceUtil {

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Build.HARDWARE is the board's hardware name, not a CPU architecture string.
     */
    public static String getDeviceCpu() {
        return Build.HARDWARE;
    }

    /**
     * 总内存，单位 MB
     */
    public static String getDeviceRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes, and dividing by 1,048,576 rounds down to whole megabytes. For
        // example, 3,900,000,000 bytes gives "3719MB".
        return info.totalMem / (1024 * 1024) + "MB";
    }

    public static int deviceWidth(Activity activity) {
        // Pixel sizes follow the current orientation, so width and height swap when the screen
        // rotates.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int deviceHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 网络类型：wifi / mobile / none
     */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, reports "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
