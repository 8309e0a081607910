/*
 * Single-method callback that reports a yes-or-no result through isBind.
 */
package com.lorriria.sdk.callback;

public interface QueryBindCallback {
    void isBind(boolean isBind);
}
