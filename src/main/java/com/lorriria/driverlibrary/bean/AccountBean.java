/*
 * Holds a single account id in a public field.
 */
package com.lorriria.driverlibrary.bean;

public class AccountBean {
    public String accountId;
}
