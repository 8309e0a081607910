/*
 * Holds the current module name in one public field.
 */
package com.lorriria.driverlibrary.bean;

/**
 * tagModule：当前模块，JS报错时上报
 */
public class TagModuleBean {
    public String module;
}
