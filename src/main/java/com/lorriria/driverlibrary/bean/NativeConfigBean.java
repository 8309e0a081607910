/*
 * Native engine switches and two integer settings, all public and zero or false when absent.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 原生引擎配置
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public int loadingTimeout;
}
