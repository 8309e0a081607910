package com.global.sdk.model;

/**
 * channel_order_info of a PayPal order: the order and the page that approves it.
 */
public class PayPalUpInfo {
    private String order_id;
    private String pay_url;
    private String amount;
    private String currency;

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
