/*
 * Listener whose one method receives three strings: an id token, an id and a display name.
 */
package com.lorriria.sdk.googlePay;

public interface OnLoginSuccessListener {
    void onSuccessResult(String idToken, String id, String displayName);
}
