/*
 * Holds six role and server fields, all strings, with no accessors in the class.
 */
package com.monster.and.gn_library.bean;

/**
 * loginAccessTokenSuccess 的数据（角色信息）
 */
public class GMUserInfoBean {
    private String roleId;
    private String roleName;
    private String roleServer;
    private String roleLevel;
    private String vipLevel;
    private String serverName;
}
