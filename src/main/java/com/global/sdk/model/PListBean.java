/*
 * Holds the purchasable items as a list of entries, each with an employID and a price as strings.
 * Nothing here assigns them, so they come from deserialization and are null when absent.
 */
package com.global.sdk.model;

import java.util.List;

/**
 * The server's list of purchasable items.
 */
public class PListBean {
    private List<PurchaselistBean> purchaselist;

    public List<PurchaselistBean> getPurchaselist() {
        return purchaselist;
    }

    public static class PurchaselistBean {
        private String employID;
        private String price;

        public String getEmployID() {
            return employID;
        }

        public String getPrice() {
            return price;
        }
    }
}
