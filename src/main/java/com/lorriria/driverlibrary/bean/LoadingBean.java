/*
 * Loading progress: step cur out of total, with a progress text and a tip text.
 */
package com.lorriria.driverlibrary.bean;

public class LoadingBean {
    public int total;
    public int cur;
    public String proText;
    public String tipText;
}
