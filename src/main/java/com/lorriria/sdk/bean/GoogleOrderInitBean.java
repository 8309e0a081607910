/*
 * Pairs an order id with a package version, both fixed at construction and without getters.
 */
package com.lorriria.sdk.bean;

public class GoogleOrderInitBean {
    private String ucOrderId;
    private String pkVersion;

    public GoogleOrderInitBean(String ucOrderId, String pkVersion) {
        this.ucOrderId = ucOrderId;
        this.pkVersion = pkVersion;
    }
}
