/*
 * Holds every field for creating an order: app and user ids, amount and currency, timestamp,
 * notify URL, name, signature, package version, area, platform, clid and device details. All
 * fields are set once in the constructor, and there are no getters.
 */
package com.lorriria.sdk.bean;

public class OrderInitBean {
    private String appid, openid, cpOrderId, orderAmount, currency;
    /**
     * This is a boxed Long, so timestamp (and clid below) may be null, whereas area is an int and
     * defaults to 0.
     */
    private Long timestamp;
    private String notifyUrl, orderName, signature, pkVersion;
    private int area;
    private String platform;
    private Long clid;
    private String imei, androidId, gpsAdid, ip, osVersion, deviceType;

    /**
     * Nineteen positional parameters, many of them Strings, so swapped arguments compile silently;
     * call sites must follow this exact order.
     */
    public OrderInitBean(String appid, String openid, String cpOrderId, String orderAmount, String currency,
                         Long timestamp, String notifyUrl, String orderName, String signature, String pkVersion,
                         int area, String platform, Long clid, String imei, String androidId, String gpsAdid,
                         String ip, String osVersion, String deviceType) {
        this.appid = appid;
        this.openid = openid;
        this.cpOrderId = cpOrderId;
        this.orderAmount = orderAmount;
        this.currency = currency;
        this.timestamp = timestamp;
        this.notifyUrl = notifyUrl;
        this.orderName = orderName;
        this.signature = signature;
        this.pkVersion = pkVersion;
        this.area = area;
        this.platform = platform;
        this.clid = clid;
        this.imei = imei;
        this.androidId = androidId;
        this.gpsAdid = gpsAdid;
        this.ip = ip;
        this.osVersion = osVersion;
        this.deviceType = deviceType;
    }
}
