/*
 * Holds one public isAuth flag, which is false unless set.
 */
package com.lorriria.driverlibrary.bean;

public class AuthBean {
    public boolean isAuth;
}
