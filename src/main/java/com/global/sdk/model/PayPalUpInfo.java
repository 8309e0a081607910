package com.global.sdk.model;

/**
 * channel_order_info of a PayPal order: the order and the page that approves it.
 */
public class PayPalUpInfo {
    private String pay_url;
    private String currency;

    public String getPay_url() {
        return pay_url;
    }

    public String getCurrency() {
        return currency;
    }
}
