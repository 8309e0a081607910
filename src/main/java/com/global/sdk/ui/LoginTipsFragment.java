/*
 * Shows a terms page in a WebView, chosen by the "type" fragment argument, with a close control
 * that goes back. Type 1 picks a language-specific page from the SDK language. Any other type,
 * including a missing key, loads one fixed page.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;
import com.global.sdk.manager.GmHttpManager;
import com.gm88.gmutils.SDKLog;

public class LoginTipsFragment extends BaseFragment {

    WebView mWb;
    View mClose;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_tips, null, false);
        mWb = view.findViewById(R.id.yonghu);
        mClose = view.findViewById(R.id.gm_tip_login_close);
        initWeb(getArguments());
        return view;
    }

    /**
     * The bundle comes from getArguments, so the fragment must be created with arguments.
     * Bundle.getInt returns 0 for an absent "type", which selects the fixed page.
     */
    private void initWeb(Bundle bundle) {
        SDKLog.e("LoginTipsFragment", bundle.getInt("type") + "");
        if (bundle.getInt("type") == 1) {
            // Only the part before the first hyphen is matched, so "ja-JP" gives "ja". A language
            // with no hyphen is matched whole, and any unlisted code falls to the default page.
            String[] lang = GmHttpManager.getLang().split("-");
            switch (lang[0]) {
                case "zh":
                    mWb.loadUrl("https://dl.sdk-vendor.example/terms/privacy_tw.html");
                    break;
                case "ja":
                    mWb.loadUrl("https://dl.sdk-vendor.example/terms/privacy_ja.html");
                    break;
                case "ko":
                    mWb.loadUrl("https://home.game-publisher.example/terms_yhxy.html");
                    break;
                default:
                    mWb.loadUrl("https://dl.sdk-vendor.example/terms/privacy_es.html");
                    break;
            }
        } else {
            mWb.loadUrl("https://home.game-publisher.example/terms_ysxy.html");
        }
        mClose.setOnClickListener(v -> {
            onBackPressed();
        });
    }
}
