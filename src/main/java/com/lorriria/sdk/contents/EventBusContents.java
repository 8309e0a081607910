package com.lorriria.sdk.contents;

public class EventBusContents {
    //弹出登录框
    public static final int LOOPER_SDK_SIGN = 0X2;
    //通知弹出登录框
    public static final int NOTIFY_SIGN = 0X3;
    //退出系统
    public static final int EXIT_SYS = 0X4;
    //支付成功
    public static final int PAY_SUCCESS = 0X5;
    //RN 刷新界面
    public static final int RELOAD = 0X6;
    //RN 事件消息
    public static final int EVENT_RN = 0X7;
    //支付失败消息
    public static final int PAY_FAIL = 0x08;
    //后台充值结果，成功
    public static final int BILL_SUCCESS = 0x09;
    //后台充值结果，失败
    public static final int BILL_FAIL = 0x10;
    //更新事件
    public static final int EVENT_UPDATE = 0x11;
}
