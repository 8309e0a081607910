/*
 * Sends account or phone login requests through ModoLoginHttp and turns each Retrofit outcome into
 * calls on a ModoLoginCallback. Each request calls showLoading before sending and dismissLoading
 * once a response or failure arrives. In between it reports loginSuccess with the returned user
 * info or loginFail with a message. The private helpers skip the call when the callback is null,
 * so a null callback is tolerated.
 */
package com.lorriria.sdk.presenter;

import android.content.Context;

import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.http.ModoLoginHttp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModoLoginPresenter {

    private ModoLoginCallback mCallback;

    public ModoLoginPresenter(ModoLoginCallback pCallback) {
        mCallback = pCallback;
    }

    /**
     * 账号登录
     */
    public void modoLogin(Context pContext, String pUsername, String pPassword, String pAppId, String pDeviceId) {

        loading();

        ModoLoginHttp.getInstance().loginByAccount(pContext, pUsername, pPassword, pAppId, pDeviceId, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                // A success needs two checks: the HTTP status must equal NET_SUCCESS_CODE, and the
                // body's own success flag must also be set.
                if (ModoContents.NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> json = response.body();
                    // Account login also requires non-null data. When msg is null as well, neither
                    // loginSuccess nor loginFail fires, only dismissLoading.
                    if (json.isSuccess() && json.getData() != null) {
                        success(json.getData());
                    } else {
                        if (json.getMsg() != null) {
                            failed(json.getMsg());
                        }
                    }
                } else {
                    // With a null status message, no failure is reported; the UI only sees loading
                    // end.
                    if (response.message() != null) {
                        failed(response.message());
                    }
                }
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                if (t != null) {
                    failed(t.getMessage());
                }
                closeLoading();
            }
        });


    }

    /**
     * 手机号登录
     */
    public void phoneLogin(Context context, String phone, String code, String appId, String state) {
        loading();
        ModoLoginHttp.getInstance().loginByPhone(context, phone, code, appId, state, new Callback<ModoBaseJson<ModoUserinfo>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> response) {
                if (ModoContents.NET_SUCCESS_CODE == response.code()) {
                    ModoBaseJson<ModoUserinfo> json = response.body();

                    // Unlike account login, this passes data through even when it is null, and
                    // reports failure even with a null message.
                    if (json.isSuccess()) {
                        success(json.getData());
                    } else failed(json.getMsg());
                } else {
                    failed(response.message());
                }
                closeLoading();
            }

            @Override
            public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                // On transport failure here, loading is dismissed before loginFail, the reverse of
                // every other path.
                closeLoading();
                if (t != null) {
                    failed(t.getMessage());
                }

            }
        });


    }


    /*******************************************内部定义************************************************/
    private void success(ModoUserinfo data) {
        if (mCallback != null) {
            mCallback.loginSuccess(data);
        }
    }

    private void failed(String pMsg) {
        if (mCallback != null) {
            mCallback.loginFail(pMsg);
        }
    }

    private void showMsg(String pMsg) {
        if (mCallback != null) {
            mCallback.showMes(pMsg);
        }
    }

    private void loading() {
        if (mCallback != null) {
            mCallback.showLoading();
        }
    }

    private void closeLoading() {
        if (mCallback != null) {
            mCallback.dismissLoading();
        }
    }

    /**
     * Per request, showLoading comes first, then at most one of loginSuccess or loginFail, and
     * dismissLoading always.
     */
    public interface ModoLoginCallback {

        void loginSuccess(ModoUserinfo pUserinfo);

        void loginFail(String pMsg);

        void showMes(String pMsg);

        void showLoading();

        void dismissLoading();

    }


}
