/*
 * Wraps three ModoLoginHttp calls made at start-up. queryConfig reports back through
 * ModoConfigCallback. addRole and deviceActive send their request and discard both the response
 * and any failure through EmptyCallback. The context given at construction is passed to every
 * request.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoConfigBean;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoInitPresenter {

    private final Context mContext;
    private final ModoConfigCallback mCallback;

    public ModoInitPresenter(Context context, ModoConfigCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**
     * 查询游戏配置
     */
    public void queryConfig(String appId) {
        ModoLoginHttp.getInstance().queryConfig(mContext, appId, new Callback<ModoConfigBean>() {
            @Override
            public void onResponse(Call<ModoConfigBean> call, Response<ModoConfigBean> response) {
                // Any non-null body counts as success, whatever it contains. A response without a
                // body, such as an HTTP error, reports the response's status message.
                if (response.body() != null) {
                    mCallback.success(response.body());
                } else {
                    mCallback.failed(response.message());
                }
            }

            @Override
            public void onFailure(Call<ModoConfigBean> call, Throwable t) {
                // Network or parsing errors report the throwable's message, which can be null.
                mCallback.failed(t.getMessage());
            }
        });
    }

    /**
     * 上报角色
     */
    public void addRole(String appId, String roleId, String roleTime, int clid, String token) {
        // Parameters arrive as roleId, roleTime, clid but are passed on as roleId, clid, roleTime.
        ModoLoginHttp.getInstance().addRole(mContext, appId, roleId, clid, roleTime, token, new EmptyCallback());
    }

    /**
     * 设备激活
     */
    public void deviceActive(String appId, int clid, String deviceId) {
        ModoLoginHttp.getInstance().deviceActive(mContext, appId, clid, deviceId, new EmptyCallback());
    }

    /**
     * The class is static, so it holds no reference to the presenter; both methods do nothing,
     * making these calls fire-and-forget.
     */
    private static class EmptyCallback implements Callback<ModoBaseJson> {
        @Override
        public void onResponse(Call<ModoBaseJson> call, Response<ModoBaseJson> response) {
        }

        @Override
        public void onFailure(Call<ModoBaseJson> call, Throwable t) {
        }
    }

    public interface ModoConfigCallback {
        void success(ModoConfigBean bean);

        void failed(String msg);
    }
}
