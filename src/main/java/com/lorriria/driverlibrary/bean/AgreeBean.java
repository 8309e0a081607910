/*
 * Wraps an agree value as a boxed Integer, so an absent value reads back as null.
 */
package com.lorriria.driverlibrary.bean;

public class AgreeBean {
    private Integer agree;

    public Integer getAgree() {
        return agree;
    }
}
