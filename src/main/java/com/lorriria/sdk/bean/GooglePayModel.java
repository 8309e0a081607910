/*
 * Read-only response made of a numeric status, a message and a nested Data. Data holds a currency
 * string and the order amount as a double, so fractional amounts are kept.
 */
package com.lorriria.sdk.bean;

/**
 * 谷歌支付校验的返回：status 0 为校验通过。
 */
public class GooglePayModel {
    private int status;
    private String msg;
    private Data data;

    public int getStatus() { return status; }
    public String getMsg() { return msg; }
    public Data getData() { return data; }

    public static class Data {
        private String currency;
        private double orderAmount;

        public String getCurrency() { return currency; }
        public double getOrderAmount() { return orderAmount; }
    }
}
