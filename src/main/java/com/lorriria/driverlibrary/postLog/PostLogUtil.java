/*
 * Reports a script error. It puts eleven fields into an insertion-ordered map, turns the map into
 * JSON with Gson, and POSTs it asynchronously through the shared OkHttp client from BaseHttp. The
 * call returns at once: network failures are dropped, and a response is closed without its body
 * being read.
 */
package com.lorriria.driverlibrary.postLog;

import com.galtevex.kr.gp.http.BaseHttp;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上报脚本错误（@onJSError）到日志服务器：POST JSON
 */
public class PostLogUtil {
    public static final String LOG_URL = "https://log.publisher.example/log/jsError";

    public static void postLog(String appVersion, String openId, String accountId, String roleId, String channelId,
                               String gameId, String time, String type, String deviceId, String platform, String msg) {
        // LinkedHashMap keeps the JSON keys in the order they are put below.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("appVersion", appVersion);
        map.put("openId", openId);
        map.put("accountId", accountId);
        map.put("roleId", roleId);
        map.put("channelId", channelId);
        map.put("gameId", gameId);
        map.put("time", time);
        map.put("type", type);
        map.put("deviceId", deviceId);
        map.put("platform", platform);
        map.put("msg", msg);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        Request request = new Request.Builder().url(LOG_URL).post(body).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing hands the connection back to the client's pool. The body is never read
                // because the outcome is not used.
                response.close();
            }
        });
    }
}
