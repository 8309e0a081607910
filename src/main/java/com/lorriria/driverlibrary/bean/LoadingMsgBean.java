/*
 * A title and message pair kept in public fields.
 */
package com.lorriria.driverlibrary.bean;

public class LoadingMsgBean {
    public String title;
    public String msg;
}
