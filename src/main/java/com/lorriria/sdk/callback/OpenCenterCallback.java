/*
 * Implemented by callers of ModoUserCenterWebviewActivity.open; close runs once, when that page
 * finishes.
 */
package com.lorriria.sdk.callback;

/**
 * 用户中心关闭时回调。
 */
public interface OpenCenterCallback {
    void close();
}
