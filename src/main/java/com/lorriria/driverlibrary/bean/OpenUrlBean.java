/*
 * A URL plus the isExternal flag; false is the case served by the in-game web page.
 */
package com.lorriria.driverlibrary.bean;

public class OpenUrlBean {
    private String url;
    private boolean isExternal;

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return isExternal;
    }
}
