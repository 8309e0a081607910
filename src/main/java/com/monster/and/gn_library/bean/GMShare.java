/*
 * Holds five share fields, an id, a name, a user name, a server and a code, behind getters;
 * nothing in the class sets them, and the getter names keep the fields' mixed spelling.
 */
package com.monster.and.gn_library.bean;

/**
 * gmShare 的数据
 */
public class GMShare {
    private String shareID;
    private String sharename;
    private String share_uname;
    private String share_server;
    private String share_code;

    public String getShareID() {
        return shareID;
    }

    public String getSharename() {
        return sharename;
    }

    public String getShare_uname() {
        return share_uname;
    }

    public String getShare_server() {
        return share_server;
    }

    public String getShare_code() {
        return share_code;
    }
}
