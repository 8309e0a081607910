/*
 * Holds order info, its signature, an order UUID and a package version, all set in the constructor
 * and without getters.
 */
package com.lorriria.sdk.bean;

public class GooglePlayBean {
    private String orderInfo;
    private String signature;
    private String orderUuid;
    private String pkVersion;

    public GooglePlayBean(String orderInfo, String signature, String orderUuid, String pkVersion) {
        this.orderInfo = orderInfo;
        this.signature = signature;
        this.orderUuid = orderUuid;
        this.pkVersion = pkVersion;
    }
}
