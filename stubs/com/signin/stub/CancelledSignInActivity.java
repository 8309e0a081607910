// Stand-in for the sign-in screens of Google sign-in and LINE login: with no account here, it
// closes at once as a cancelled sign-in (RESULT_CANCELED, no data).
package com.signin.stub;

import android.app.Activity;
import android.os.Bundle;

public class CancelledSignInActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
