/*
 * Plain user record passed between login screens. Registration fills it from the server response.
 * AccountHistoryUtil adds the username and password, and ModoMainActivity serializes the whole
 * object with fastjson under ModoUtil.LOCAL_USER. The getters are what fastjson uses, so a new
 * field needs a getter to be stored.
 */
package com.lorriria.sdk.bean;

public class ModoUserinfo {
    /**
     * ModoMainActivity hands this to ModoUtil.setToken after login.
     */
    private String token;
    private String openId;
    private String nickName;
    private String headImgUrl;
    private String phone;
    private int isNameAuth;
    private String signature;
    private String timestamp;
    /**
     * Set together with password by AccountHistoryUtil.addToHistory; history entries are matched
     * on this field.
     */
    private String username;
    private String password;
    /**
     * Set to ModoContents.LOGIN_TYPE_MODO when an account is registered.
     */
    private String loginType;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadImgUrl() { return headImgUrl; }
    public void setHeadImgUrl(String headImgUrl) { this.headImgUrl = headImgUrl; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public int getIsNameAuth() { return isNameAuth; }
    public void setIsNameAuth(int isNameAuth) { this.isNameAuth = isNameAuth; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
}
