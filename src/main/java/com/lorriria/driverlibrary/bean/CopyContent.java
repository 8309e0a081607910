/*
 * Holds one piece of text in a public content field.
 */
package com.lorriria.driverlibrary.bean;

public class CopyContent {
    public String content;
}
