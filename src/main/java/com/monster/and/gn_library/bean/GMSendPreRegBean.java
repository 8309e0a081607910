/*
 * Holds a server id, role id and extra string as read-only fields; the class itself has no setter
 * or constructor that fills them.
 */
package com.monster.and.gn_library.bean;

/**
 * sendPreRegistrationGoods 的数据
 */
public class GMSendPreRegBean {
    private String serverId;
    private String roleId;
    private String extra;

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getExtra() {
        return extra;
    }
}
