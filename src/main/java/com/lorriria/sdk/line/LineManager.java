/*
 * Signs a user in through the LINE SDK and reports the user id, display name and access token to
 * an OnLineLoginSuccess listener. login first tries, on a pool thread, to reuse a stored token: if
 * verifyToken succeeds, it reads the current token and profile and calls back at once. Otherwise
 * it opens the LINE login screen with profile scope, through the LINE app when installed and a
 * flow without app auth when not. The host activity must forward onActivityResult here so the
 * REQUEST_CODE result becomes the same callback. One lazily built LineApiClient is shared by every
 * instance.
 */
package com.lorriria.sdk.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.lorriria.sdk.util.PhoneUtils;

import java.util.Arrays;

public class LineManager {

    /**
     * Marks the LINE login result in the host's onActivityResult, so it must not clash with the
     * host's other request codes.
     */
    public static final int REQUEST_CODE = 20000;
    public static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    private OnLineLoginSuccess onLineLoginSuccess;

    /**
     * Static, so every LineManager uses one client; it is created only through getLineApiClient.
     */
    private static LineApiClient lineApiClient = null;

    /**
     * Locks on the application context, the same object for every caller in the process, so
     * concurrent first calls build one client. The inner check skips building when another thread
     * finished first.
     */
    private static LineApiClient getLineApiClient(Context context) {
        if (lineApiClient == null) {
            synchronized (context.getApplicationContext()) {
                if (lineApiClient == null) {
                    LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context, LINE_CHANNEL_ID);
                    lineApiClient = apiClientBuilder.build();
                }
            }
        }
        return lineApiClient;
    }

    public void login(Activity activity, OnLineLoginSuccess onLineLoginSuccess) {

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Stored before any login screen is launched, because onActivityResult reads this
            // field later to deliver the result.
            LineManager.this.onLineLoginSuccess = onLineLoginSuccess;
            try {
                // These are network calls, hence the pool thread. Either an unsuccessful verify or
                // any exception falls through to the interactive login below.
                LineApiResponse verifyResult = getLineApiClient(activity).verifyToken();
                if (verifyResult.isSuccess()) {
                    LineAccessToken cred = getLineApiClient(activity).getCurrentAccessToken().getResponseData();
                    String accessToken = cred.getTokenString();
                    LineProfile profile = getLineApiClient(activity).getProfile().getResponseData();
                    String userId = profile.getUserId();
                    String userName = profile.getDisplayName();
                    // The listener runs on the pool thread here, not on the main thread.
                    if (LineManager.this.onLineLoginSuccess != null) {
                        LineManager.this.onLineLoginSuccess.loginSuccess(userId, userName, accessToken);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();
                // Checks whether the LINE app package is installed, to choose between the
                // app-based and the app-less login intent.
                if (PhoneUtils.checkApkExist(activity, "jp.naver.line.android")) {
                    Intent loginIntent = LineLoginApi.getLoginIntent(
                            activity, LINE_CHANNEL_ID, lineAuthenticationParams);
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                } else {
                    Intent loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                            activity, LINE_CHANNEL_ID, lineAuthenticationParams);
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Results with any other request code are ignored.
        if (requestCode != REQUEST_CODE) {
        } else {
            // Only SUCCESS reaches the listener; cancellation or error codes end silently, with no
            // failure callback.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    try {
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        String userId = result.getLineProfile().getUserId();
                        String userName = result.getLineProfile().getDisplayName();
                        if (onLineLoginSuccess != null) {
                            onLineLoginSuccess.loginSuccess(userId, userName, accessToken);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Logout is a network call, so it runs on the pool; failures are only printed.
     */
    public void logOut(Context context) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                getLineApiClient(context).logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}
