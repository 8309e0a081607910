/*
 * Holds an app id, platform, package version, clid, device id and device token, all fixed in the
 * constructor. With no getters, the values can be read only from its fields directly.
 */
package com.lorriria.sdk.bean;

public class DeviceBean {
    private String appId;
    private String platform;
    private String pkVersion;
    private int clid;
    private String deviceId;
    private String deviceToken;

    public DeviceBean(String appId, String platform, String pkVersion, int clid, String deviceId, String deviceToken) {
        this.appId = appId;
        this.platform = platform;
        this.pkVersion = pkVersion;
        this.clid = clid;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
    }
}
