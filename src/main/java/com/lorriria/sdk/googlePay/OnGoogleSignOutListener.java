/*
 * Listener with one no-argument method, onSignOutSuccess, for a caller to implement.
 */
package com.lorriria.sdk.googlePay;

public interface OnGoogleSignOutListener {
    void onSignOutSuccess();
}
