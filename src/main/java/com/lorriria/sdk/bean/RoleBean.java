/*
 * Holds a role record (app id, role id, package version, clid, role time and platform), all set in
 * the constructor. roleId and pkVersion are adjacent Strings, so swapping them compiles unnoticed.
 */
package com.lorriria.sdk.bean;

public class RoleBean {
    private String appId;
    private String roleId;
    private String pkVersion;
    private int clid;
    private String roleTime;
    private String platform;

    public RoleBean(String appId, String roleId, String pkVersion, int clid, String roleTime, String platform) {
        this.appId = appId;
        this.roleId = roleId;
        this.pkVersion = pkVersion;
        this.clid = clid;
        this.roleTime = roleTime;
        this.platform = platform;
    }
}
