/*
 * Login details filled through setters. Only the open id, signature, timestamp and app id can be
 * read back through getters; the other fields have setters only.
 */
package com.lorriria.driverlibrary.bean;

/** 登录信息（通知游戏） */
public class Userinfo {
    private String headImgUrl;
    /**
     * Name-verification state kept as an int. Callers supply the value and nothing here checks it.
     */
    private int isNameAuth;
    private String nickName;
    private String openId;
    private String phone;
    private String signature;
    /**
     * The timestamp is stored as text, not as a number, so numeric values must be converted before
     * they are set.
     */
    private String timestamp;
    private String token;
    private String appId;

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIsNameAuth(int isNameAuth) {
        this.isNameAuth = isNameAuth;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
