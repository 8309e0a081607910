package com.lorriria.driverlibrary.bean;

import java.util.List;

/**
 * Share request that lists several share types. The other fields match OneShareBean, which carries
 * one share type as a single string. Values come back as stored: null or zero when missing.
 */
public class ModoShareBean {
    private List<String> shareType;
    private int contentType;
    private String shareContent;
    private String shareTitle;
    private String shareDes;
    private String systemContent;

    public List<String> getShareType() {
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
