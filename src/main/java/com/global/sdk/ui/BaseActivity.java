/*
 * Hosts the SDK's login pages as fragments in the content view and relays activity results to the
 * fragment that started a third-party sign-in.
 */
package com.global.sdk.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 登录等页面的宿主，页面放在 android.R.id.content 里。
 */
public class BaseActivity extends FragmentActivity {

    // 发起三方登录的页面，登录结果交给它
    BaseFragment thirdLoginFragment;

    /**
     * Replaces the content without using the back stack, so back leaves the activity.
     * commitAllowingStateLoss lets this run after state is saved, but then the change is lost if
     * the activity is restored.
     */
    public void initFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void dofinish() {
        // finish is posted to the UI thread, so callers on other threads may use this.
        runOnUiThread(this::finish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the last fragment set by googleLogin or lineLogin receives results; if none is set,
        // results go nowhere.
        if (thirdLoginFragment != null) {
            thirdLoginFragment.onThirdLoginResult(requestCode, resultCode, data);
        }
    }
}
