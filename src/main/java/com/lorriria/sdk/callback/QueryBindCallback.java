package com.lorriria.sdk.callback;

public interface QueryBindCallback {
    void isBing(boolean isBind);
}
