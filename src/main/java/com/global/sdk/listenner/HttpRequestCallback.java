package com.global.sdk.listenner;

import com.gm88.gmutils.SDKLog;

/**
 * Result of one SDK request. onSuccess gets the answer's data as JSON text, onSuccessObj the parsed
 * model for requests that have one, onFail the server's message, onError a transport failure
 * (passed on to onFail unless overridden).
 */
public class HttpRequestCallback {

    public void onSuccess(String data) {
    }

    public void onSuccessObj(Object data) {
    }

    public void onFail(String msg) {
    }

    public void onError(String error) {
        SDKLog.e("HttpRequestCallback", "onError " + error);
        onFail(error);
    }
}
