package com.lorriria.driverlibrary.bean;

/**
 * Share request for one share type given as a string. Its other read-only fields match
 * ModoShareBean and come back null or zero when missing.
 */
public class OneShareBean {
    private String shareType;
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public String getShareType() {
        return shareType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDes() {
        return shareDes;
    }

    public String getSystemContent() {
        return systemContent;
    }
}
