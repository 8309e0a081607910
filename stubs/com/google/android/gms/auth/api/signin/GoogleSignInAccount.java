// Stand-in for a signed-in Google account (never produced: nothing is signed in here).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private String idToken;
    private String id;
    private String displayName;

    public String getIdToken() {
        return idToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }
}
