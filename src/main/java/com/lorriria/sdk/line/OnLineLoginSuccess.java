package com.lorriria.sdk.line;

/**
 * Receives a LINE user's id, display name and access token once login succeeds. LineManager passes
 * the LINE user id as openId.
 */
public interface OnLineLoginSuccess {
    void loginSuccess(String openId, String name, String accessToken);
}
