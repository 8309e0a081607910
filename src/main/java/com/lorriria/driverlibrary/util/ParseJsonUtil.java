package com.lorriria.driverlibrary.util;

import android.text.TextUtils;

import com.galtevex.kr.gp.http.BaseHttp;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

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
        Request request = new Request.Builder().url(url).get().build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.parseFail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    callback.parseFail("http " + response.code());
                    return;
                }
                try {
                    if (TextUtils.isEmpty(new JSONObject(body).optString("zip"))) {
                        callback.parseFail("no zip in " + body);
                    } else {
                        callback.parseSuccess();
                    }
                } catch (Exception e) {
                    callback.parseFail(e.getMessage());
                }
            }
        });
    }
}
