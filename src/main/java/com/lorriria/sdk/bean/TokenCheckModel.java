/*
 * Read-only response holding a numeric status and a message string.
 */
package com.lorriria.sdk.bean;

/**
 * /user/token/verify 的返回：status 0 为有效，10 为失效。
 */
public class TokenCheckModel {
    private int status;
    private String msg;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
}
