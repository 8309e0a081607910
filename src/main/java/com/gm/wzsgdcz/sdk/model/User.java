package com.gm.wzsgdcz.sdk.model;

/**
 * A GM account saved on this device after a login.
 */
public class User {
    private String uid = "";
    private String nickname = "";
    private String token = "";

    public User() {
    }

    public User(String uid, String nickname, String token) {
        this.uid = uid;
        this.nickname = nickname;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    /** The name shown for the account: the nickname, or the uid when it is empty (guests). */
    public String getDisplayName() {
        return getNickname().isEmpty() ? uid : getNickname();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
