/*
 * Shows the Google sign-in screen, then passes the signed-in account's ID token, id and display
 * name to a listener; it can also sign the account out. initGoogle starts the sign-in activity for
 * a result under the caller's request code. The host activity must pass its own onActivityResult
 * arguments to onActivityResult here with that same code, which reads the account and calls the
 * listener. Each method builds its own client from fresh options, so nothing is kept between
 * calls.
 */
package com.lorriria.sdk.googlePay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/*
 Google登录
 */
public class GoogleLoginManager {
    private static final String TAG = "GoogleLoginManager";


    /**
     * Asking for an ID token for clientId is what lets getIdToken return a value later; the
     * account arrives only through the activity's onActivityResult.
     */
    public static void initGoogle(Activity activity, String clientId, int signInRequestCode) {
        //谷歌登录
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, signInRequestCode);
    }

    /**
     * 登录回调
     */
    public static void onActivityResult(int requestCode, Intent data, int signInRequestCode, OnLoginSuccessListener listener) {
        Task<GoogleSignInAccount> task;
        // Results for any other request code are ignored, and the listener is not called.
        if (requestCode == signInRequestCode) {
            // google的登陆验证
            task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, listener);
        }
    }

    private static void handleSignInResult(@NonNull Task<GoogleSignInAccount> task, OnLoginSuccessListener listener) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; then only the
            // stack trace is printed and the listener is never called.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            //回调数据
            listener.onSuccessResult(account.getIdToken(), account.getId(), account.getDisplayName());


        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            e.printStackTrace();
        }
    }


    /*
      登出Google
     */
    public static void googleSignOut(Context activity, String clientId, OnGoogleSignOutListener listener) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        client.signOut()
                .addOnCompleteListener((Activity) activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Runs once the sign-out task completes, whether it succeeded or failed,
                        // since the task's result is not checked.
                        listener.onSignOutSuccess();
                    }
                });
    }
}
