package com.lorriria.sdk.bean;

/**
 * 防沉迷提示：type 为提示场景（与 showAntiAddiction 的 loginOrPay 相同），content 为提示文字。
 */
public class AntiAddictionBean {
    private int type;
    private String content;

    public int getType() { return type; }
    public String getContent() { return content; }
}
