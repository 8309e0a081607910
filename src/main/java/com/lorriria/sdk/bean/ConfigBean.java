/*
 * Carries the app id, area, platform, clid and version, each set by its own setter. It has no
 * getters, so the values can be read only from its fields directly, as reflection-based JSON
 * serializers do.
 */
package com.lorriria.sdk.bean;

public class ConfigBean {
    private String appId;
    private Integer area;
    private String platform;
    private int clid;
    private String version;

    public void setAppId(String appId) { this.appId = appId; }
    public void setArea(Integer area) { this.area = area; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setClid(int clid) { this.clid = clid; }
    public void setVersion(String version) { this.version = version; }
}
