/*
 * Implemented by callers of ModoPayWebView.open; close runs once, when that page finishes.
 */
package com.lorriria.sdk.callback;

/**
 * 支付页关闭时回调。
 */
public interface PayCallback {
    void close();
}
