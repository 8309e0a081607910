/*
 * Holds the path of a game video in one public field.
 */
package com.lorriria.driverlibrary.bean;

public class ModoPlayGameVideoBean {
    public String path;
}
