/*
 * Two-way result callback carrying success or failure text.
 */
package com.global.sdk.listenner;

public interface GlobalCallback {
    void onSuccess(String data);

    void onFailed(String data);
}
