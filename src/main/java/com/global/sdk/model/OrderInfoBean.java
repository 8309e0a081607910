/*
 * Holds the product name, price, id and developer info of one order, filled through setters. Only
 * the price and developer info can be read back, and every field stays null until set.
 */
package com.global.sdk.model;

/**
 * The order being paid: what the pay dialog stored before creating it.
 */
public class OrderInfoBean {
    private String productName;
    private String productPrice;
    private String productId;
    private String developerinfo;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeveloperinfo() {
        return developerinfo;
    }

    public void setDeveloperinfo(String developerinfo) {
        this.developerinfo = developerinfo;
    }
}
