/*
 * Access-token reply: a status code, a message and the token itself.
 */
package com.lorriria.driverlibrary.bean;

public class LoginAccessTokenBean {
    public String msg;
    public int status;
    public String accessToken;
}
