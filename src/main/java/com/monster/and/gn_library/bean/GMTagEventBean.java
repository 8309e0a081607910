/*
 * Holds one event name, readable through a getter and set by nothing in the class.
 */
package com.monster.and.gn_library.bean;

/**
 * gmTagEventData 的数据
 */
public class GMTagEventBean {
    private String eventName;

    public String getEventName() {
        return eventName;
    }
}
