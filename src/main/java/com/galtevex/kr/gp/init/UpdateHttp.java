/*
 * Asks the update server for APK information. Each call builds a new Retrofit on the shared OkHttp
 * client with a Gson converter, creates the UpdateService proxy and queues the request. The parsed
 * envelope, or a failure, is delivered later to the caller's callback.
 */
package com.galtevex.kr.gp.init;

import com.galtevex.kr.gp.http.BaseHttp;
import com.galtevex.kr.gp.update.AppUpdateBean;
import com.lorriria.sdk.bean.ModoBaseJson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 后台更新请求
 */

public class UpdateHttp {

    public static final String BASE_URL = "https://official.studio.example/";

    public static void getUpdate(String packageName, Integer versionCode, Callback<ModoBaseJson<AppUpdateBean>> callback) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(BaseHttp.getOkHttpClient())
                .build();

        UpdateService updateService = retrofit.create(UpdateService.class);
        // The package name goes out as the appId query parameter, and the version code as clid.
        Call<ModoBaseJson<AppUpdateBean>> call = updateService.getInfo(packageName, versionCode);
        call.enqueue(callback);
    }
}
