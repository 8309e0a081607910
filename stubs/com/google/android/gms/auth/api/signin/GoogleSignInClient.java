// Stand-in for the Google sign-in client: its sign-in screen closes as cancelled; sign-out succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.signin.stub.CancelledSignInActivity;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent(context, CancelledSignInActivity.class);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
