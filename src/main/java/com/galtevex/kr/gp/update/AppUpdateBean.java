/*
 * Serializable update answer: the APK version and URL, whether an update exists, and whether it is
 * forced.
 */
package com.galtevex.kr.gp.update;

import java.io.Serializable;

/**
 * 更新服务返回的 APK 信息
 */
public class AppUpdateBean implements Serializable {
    public int versionCode;
    public String versionName;
    public String apkUrl;
    public boolean isUpdate;
    public boolean isForce;
    public String updateInfo;
}
