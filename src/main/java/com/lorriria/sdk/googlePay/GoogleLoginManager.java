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


    public static void initGoogle(Activity activity, String mClientId, int GOOGLE_SIGN_MODO) {
        //谷歌登录
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mClientId)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, GOOGLE_SIGN_MODO);
    }

    /**
     * 登录回调
     */
    public static void onActivityResult(int requestCode, Intent data, int GOOGLE_SIGN_MODO, OnLoginSuccessListener listener) {
        Task<GoogleSignInAccount> account;
        if (requestCode == GOOGLE_SIGN_MODO) {
            // google的登陆验证
            account = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(account, listener);
        }
    }

    private static void handleSignInResult(@NonNull Task<GoogleSignInAccount> task, OnLoginSuccessListener listener) {
        try {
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
    public static void GoogleSingOut(Context mActivity, String mClientId, OnGoogleSignOutListener mListener) {
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mClientId)
                .requestEmail()
                .build();
        GoogleSignInClient client = GoogleSignIn.getClient(mActivity, gso);
        client.signOut()
                .addOnCompleteListener((Activity) mActivity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        mListener.onSignOutSuccess();
                    }
                });
    }
}
