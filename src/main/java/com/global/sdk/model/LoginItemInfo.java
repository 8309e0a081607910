package com.global.sdk.model;

/**
 * One login type in the login grid: its code ("login", "fastlogin", "google", ...), icon and sort
 * level (0 pins it first).
 */
public class LoginItemInfo {
    private String loginCode;
    private int icon;
    private int level;

    public LoginItemInfo(String loginCode, int icon, int level) {
        this.loginCode = loginCode;
        this.icon = icon;
        this.level = level;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public int getIcon() {
        return icon;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
