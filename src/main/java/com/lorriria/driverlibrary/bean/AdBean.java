package com.lorriria.driverlibrary.bean;

/**
 * modoPlayVideo 的数据
 */
public class AdBean {
}
