/*
 * Sends analytics events to Adjust: each method builds an AdjustEvent from its own fixed token and
 * hands it to Adjust.trackEvent. The class keeps no state, so its methods are independent and can
 * be called in any order. Only pay attaches extra data, a revenue amount and an order id, and only
 * sdk2Adjust takes its token from the caller. The paired enable and disable methods report whether
 * a network check passed or failed.
 */
package com.galtevex.kr.gp.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustUtil {

    /**
     * The price is always recorded as USD revenue, whatever currency it was paid in, and the order
     * id travels with the same event.
     */
    public void pay(double price, String orderID) {
        AdjustEvent adjustEvent = new AdjustEvent("bxf18o");
        adjustEvent.setRevenue(price, "USD");
        adjustEvent.setOrderId(orderID);
        Adjust.trackEvent(adjustEvent);
    }

    public void activate() {
        AdjustEvent adjustEvent = new AdjustEvent("2ug5xh");
        Adjust.trackEvent(adjustEvent);
    }

    public void createRole() {
        AdjustEvent adjustEvent = new AdjustEvent("m699m7");
        Adjust.trackEvent(adjustEvent);
    }

    public void roleLogin() {
        AdjustEvent adjustEvent = new AdjustEvent("1suex0");
        Adjust.trackEvent(adjustEvent);
    }

    public void register() {
        AdjustEvent adjustEvent = new AdjustEvent("3ehmzm");
        Adjust.trackEvent(adjustEvent);
    }

    //新网络发送禁用事件
    public void netDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("qq2axs");
        Adjust.trackEvent(adjustEvent);
    }

    //新网络发送启用事件
    public void netEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("fogqnv");
        Adjust.trackEvent(adjustEvent);
    }

    //egretGoogle网络发送禁用事件
    public void egretGoogleDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("i03xdb");
        Adjust.trackEvent(adjustEvent);
    }

    //egretGoogle网络发送启用事件
    public void egretGoogleEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("ng9pfl");
        Adjust.trackEvent(adjustEvent);
    }

    //modoCn网络发送禁用事件
    public void modoCnDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("8m8nl9");
        Adjust.trackEvent(adjustEvent);
    }

    //modoCn网络发送启用事件
    public void modoCnEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("w7yf3q");
        Adjust.trackEvent(adjustEvent);
    }

    //modoCnIndex网络发送禁用事件
    public void modoCnIndexDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("u02i1o");
        Adjust.trackEvent(adjustEvent);
    }

    //modoCnIndex网络发送启用事件
    public void modoCnIndexEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("3nulj2");
        Adjust.trackEvent(adjustEvent);
    }

    //上传sdk传来的事件给adjust
    public void sdk2Adjust(String eventToken) {
        // The token is passed on exactly as given, with no check that it is one of the tokens used
        // above.
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }
}
