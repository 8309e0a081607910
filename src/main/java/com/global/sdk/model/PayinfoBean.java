/*
 * Carries the channel fields of a created order. The order id and developer payload can be set and
 * read; the purchase id and notify URL can only be set here. Every field is a String and stays
 * null until set.
 */
package com.global.sdk.model;

/**
 * Channel data of a created order (order id, store product id, payload, notify address).
 */
public class PayinfoBean {
    private String orderId;
    private String purchaseId;
    private String developerPayload;
    private String notify_url;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }
}
