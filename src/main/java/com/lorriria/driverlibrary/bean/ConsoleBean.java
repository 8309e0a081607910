package com.lorriria.driverlibrary.bean;

/**
 * openDebug 的数据
 */
public class ConsoleBean {
}
