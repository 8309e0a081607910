package com.lorriria.driverlibrary.bean;

/**
 * J2N/N2J 消息体：event 事件名，data 数据，err 错误信息
 */
public class ConnectionBean<T> {
    public String event;
    public T data;
    public String err;
}
