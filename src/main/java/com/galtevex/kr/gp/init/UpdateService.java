/*
 * Retrofit endpoint that sends appId and clid as query parameters on a bodyless POST, parsing the
 * reply with Gson.
 */
package com.galtevex.kr.gp.init;

import com.galtevex.kr.gp.update.AppUpdateBean;
import com.lorriria.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdateService {

    /**
     * The leading slash resolves the path from the host root, which is the same as BASE_URL here.
     */
    @POST("/android/apk/info")
    Call<ModoBaseJson<AppUpdateBean>> getInfo(@Query("appId") String appId, @Query("clid") Integer clid);
}
