/*
 * Carries a login result, a token string and a status flag, each read and written through plain
 * getters and setters.
 */
package com.monster.and.gn_library.bean;

public class GMLoginBean {
    private String token;
    private boolean status;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
