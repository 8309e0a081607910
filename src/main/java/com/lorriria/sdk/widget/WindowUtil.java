package com.lorriria.sdk.widget;

/**
 * 悬浮窗（ModoUtil 持有的字段，暂无调用）。
 */
public class WindowUtil {
}
