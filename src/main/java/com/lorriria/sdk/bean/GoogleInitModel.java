/*
 * Read-only holder of a list of item strings and a public key string; it has no setters, so values
 * arrive only through reflection.
 */
package com.lorriria.sdk.bean;

import java.util.List;

public class GoogleInitModel {
    private List<String> itemList;
    private String publicKey;

    public List<String> getItemList() { return itemList; }
    public String getPublicKey() { return publicKey; }
}
