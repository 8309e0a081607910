/*
 * Keeps one store purchase's raw JSON and signature exactly as given. It reads the developer
 * payload out of that JSON once, at construction, so the getters only return stored values.
 */
package com.lorriria.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一笔谷歌购买（EventBus 消息 3、2 携带）：原始 json 与签名。
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private String developerPayload;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            // optString gives an empty string when the key is absent, and JSON that does not parse
            // also leaves the payload empty rather than failing the constructor.
            developerPayload = new JSONObject(originalJson).optString("developerPayload");
        } catch (JSONException e) {
            developerPayload = "";
        }
    }

    public String getOriginalJson() { return originalJson; }
    public String getSignature() { return signature; }
    public String getDeveloperPayload() { return developerPayload; }
}
