/*
 * Checks zip-mode pack JSON online and reduces URLs to their origin. parseFileJsonOnLine fetches
 * through BaseHttp and reports success only when the JSON has a non-empty zip field. parseHost
 * returns the scheme, the host and any non-default port.
 */
package com.lorriria.driverlibrary.util;

import android.text.TextUtils;

import com.galtevex.kr.gp.http.BaseHttp;

import org.json.JSONObject;

import okhttp3.HttpUrl;

/**
 * 解析 zip 模式的资源包 JSON（格式见 PreloadUtil）
 */
public class ParseJsonUtil {

    public interface ParseCallback {
        void parseSuccess();

        void parseFail(String msg);
    }

    /**
     * 取地址的 scheme://host[:port]，地址无效时返回 ""
     */
    public String parseHost(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return "";
        }
        String host = httpUrl.scheme() + "://" + httpUrl.host();
        return httpUrl.port() == HttpUrl.defaultPort(httpUrl.scheme()) ? host : host + ":" + httpUrl.port();
    }

    /**
     * 在线读取资源包 JSON，含 zip 字段即为成功（回调在网络线程）
     */
    public void parseFileJsonOnLine(String url, final ParseCallback callback) {
        BaseHttp.okhttpRequest(url, new BaseHttp.RequestCallback() {
            @Override
            public void success(String body) {
                try {
                    // optString returns "" for a missing zip field, so a missing value and an
                    // empty one both fail. The raw body is included in the message.
                    if (TextUtils.isEmpty(new JSONObject(body).optString("zip"))) {
                        callback.parseFail("no zip in " + body);
                    } else {
                        callback.parseSuccess();
                    }
                } catch (Exception e) {
                    // Invalid JSON lands here with the parser's message.
                    callback.parseFail(e.getMessage());
                }
            }

            @Override
            public void fail(String error) {
                callback.parseFail(error);
            }
        });
    }
}
