package com.global.sdk.manager;

import android.content.Context;

import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.PListBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Game requests to the GM SDK server (game URL, orders, purchases, role and event reports), sent
 * like GmHttpManager's.
 */
public class GameHttpManager {

    /** data {"down_url": the game's address}. */
    public static void doGetGameURL(HttpRequestCallback cb) {
        GmHttpManager.post("/gm/game/url", new HashMap<String, String>(), cb);
    }

    public static void logClickEvent(String type, String name) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("name", name);
        GmHttpManager.post("/gm/log/click", p, null);
    }

    /** Reports an analytics event of the game or the SDK. */
    public static void logEvent(String name, String params) {
        Map<String, String> p = new HashMap<>();
        p.put("name", name);
        p.put("params", params);
        GmHttpManager.post("/gm/log/event", p, null);
    }

    /**
     * Creates an order; data {"order_id":..., "channel_order_info":{...}} with the channel's pay
     * data (pay_url, productId, developerPayload, notify_url ...).
     */
    public static void doCreatOrder(Context context, String payType, String esgPayType, int useCoin, String notifyUrl,
                                    String productName, String price, String productId, String extra,
                                    String roleId, String serverId, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("pay_type", payType);
        p.put("esg_pay_type", esgPayType);
        p.put("use_coin", String.valueOf(useCoin));
        p.put("notify_url", notifyUrl);
        p.put("product_name", productName);
        p.put("price", price);
        p.put("product_id", productId);
        p.put("extra", extra);
        p.put("role_id", roleId);
        p.put("server_id", serverId);
        GmHttpManager.post("/gm/order/create", p, cb);
    }

    /** Books a store purchase (its time and token) on the server, for the order when there is one. */
    public static void doBookCreate(String productId, String price, String orderId, String serverId, String roleId,
                                    String purchaseTime, String purchaseToken, String extra, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("product_id", productId);
        p.put("price", price);
        p.put("order_id", orderId);
        p.put("server_id", serverId);
        p.put("role_id", roleId);
        p.put("purchase_time", purchaseTime);
        p.put("purchase_token", purchaseToken);
        p.put("extra", extra);
        GmHttpManager.post("/gm/order/book", p, cb);
    }

    public static void getPurchaseList(final HttpRequestCallback cb) {
        GmHttpManager.post("/gm/pay/products", new HashMap<String, String>(), GmHttpManager.parsed(PListBean.class, cb));
    }

    /** Reports the role's state (spotType and extra as the game gives them). */
    public static void doSpot(String spotJson, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("spot", spotJson);
        GmHttpManager.post("/gm/role/spot", p, cb);
    }
}
