/*
 * Drives the normal login screen, which offers Facebook, Google, Twitter, LINE, guest and
 * last-used login, plus a customer-service button and an account link. onCreateView binds the
 * views, starts a loading animation and wires one shared click listener. onClick routes each view
 * id to analytics events and to the matching login or navigation call. Each onResume reports the
 * whole-page event and, through initData, hides the loading row and reveals the login choices once
 * a login-type config is known, fetching it first when it is not cached. The openKeFu flag ties a
 * customer-service click to the close event sent on the next resume.
 */
package com.global.sdk.ui;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.ToastUtil;
import com.gm88.gmutils.SDKLog;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = LoginFragment.class.getName();
    private LinearLayout mFacebook;
    private LinearLayout mFastLogin;
    private ImageView mEmail;
    private LinearLayout mGoogle;
    private TextView mRegBind;
    private LinearLayout mLINE;
    private LinearLayout mTwitter;
    private LinearLayout mLast;
    private ImageView loadingimg;
    private Animation operatingAnim;
    private LinearLayout mLlLoading;
    private LinearLayout mLlThirdType;
    private ImageView mIvBg;
    private ImageView logo_IV;

    /**
     * Set when the customer-service button opens its page and cleared in onResume after the
     * matching close event, so each open is paired with one close report.
     */
    private boolean openKeFu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View normalLoginView = inflater.inflate(R.layout.gm_login_normal_view, null, false);
        mFacebook = normalLoginView.findViewById(R.id.tv_login_by_facebook);
        mFastLogin = normalLoginView.findViewById(R.id.tv_login_by_fast);
        mGoogle = normalLoginView.findViewById(R.id.tv_login_by_google);
        mLINE = normalLoginView.findViewById(R.id.tv_login_by_line);
        mTwitter = normalLoginView.findViewById(R.id.tv_login_by_twitter);
        mLast = normalLoginView.findViewById(R.id.tv_login_by_last);
        mEmail = normalLoginView.findViewById(R.id.gm_show_email);
        loadingimg = normalLoginView.findViewById(R.id.iv_my_progress_loading_guaimao);
        mLlLoading = normalLoginView.findViewById(R.id.gm_ll_thirdloginloading);
        mLlThirdType = normalLoginView.findViewById(R.id.gm_ll_thirdlogintype);
        // Must run after loadingimg is found, because the animation is started on that view.
        startPlayAnimator();

        setLoginType(mGoogle, mFacebook, mTwitter, mLINE, mFastLogin);

        mRegBind = normalLoginView.findViewById(R.id.tv_accout_regbind);
        // setFlags replaces the paint flags with the underline flag alone, so the account link
        // text is drawn underlined.
        mRegBind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTwitter.setOnClickListener(this);
        mFacebook.setOnClickListener(this);
        mEmail.setOnClickListener(this);
        mFastLogin.setOnClickListener(this);
        mGoogle.setOnClickListener(this);
        mLINE.setOnClickListener(this);
        mRegBind.setOnClickListener(this);
        mLast.setOnClickListener(this);
        // Clears the bind flag in EventUtils every time this view is created.
        EventUtils.getIntance().setBind(false);
        return normalLoginView;
    }


    @Override
    public void onClick(View view) {
        // Views are matched by id against the bound fields. Each login branch first sends a click
        // log and an AfFbEvent. The Facebook, guest, Google and LINE branches also show a toast
        // naming the choice when a host activity exists and auto-test status is on.
        if (view.getId() == mFacebook.getId()) {
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_FACEBOOK_LOGIN_BUTTON");
            AfFbEvent.doEvent("fb_selectLogin_facebook", "af_selectLogin_facebook", "fire_selectLogin_facebook", null, null, null);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Facebook登录");
                }
            }
            SDKLog.d(TAG, "mFacebook...");
            facebookLogin();
        } else if (view.getId() == mEmail.getId()) {
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_CS_BUTTON");
            // Opens customer service before recording the open event; the flag lets onResume
            // report the close when the user comes back.
            goKefuNew("FromLogin");
            AfFbEvent.doEvent("fb_CS_viewAccount_open", "af_CS_viewAccount_open", "fire_CS_viewAccount_open", null, null, null);
            openKeFu = true;
        } else if (view.getId() == mFastLogin.getId()) {
            AfFbEvent.doEvent("fb_selectLogin_guest", "af_selectLogin_guest", "fire_selectLogin_guest", null, null, null);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择游客登录");
                }
            }
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_VISITOR_LOGIN_BUTTON");
            // Guest login moves to FastLoginFragment instead of logging in directly.
            redirectFragment(getFragmentByName(baseActivity, FastLoginFragment.class));
        } else if (view.getId() == mGoogle.getId()) {
            AfFbEvent.doEvent("fb_selectLogin_google", "af_selectLogin_google", "fire_selectLogin_google", null, null, null);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Google登录");
                }
            }
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_GOOGLE_LOGIN_BUTTON");
            googleLogin();
        } else if (view.getId() == mTwitter.getId()) {
            AfFbEvent.doEvent("fb_selectLogin_twitter", "af_selectLogin_twitter", "fire_selectLogin_twitter", null, null, null);
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_TWITTER_LOGIN_BUTTON");
            twitterLogin();
        } else if (view.getId() == mLINE.getId()) {
            AfFbEvent.doEvent("fb_selectLogin_line", "af_selectLogin_line", "fire_selectLogin_line", null, null, null);
            if (GMSDK.getActivity() != null) {
                if (ConfigManager.getInstance().autoTestStatus()) {
                    ToastUtil.toast(GMSDK.getActivity(), "选择Line登录");
                }
            }
            GameHttpManager.logClickEvent("click", "NORMAL_LOGIN_LINE_LOGIN_BUTTON");
            lineLogin();
        } else if (view.getId() == mRegBind.getId()) {
            // The account link swaps in LoginMainFragment through redirectFragmentCantGoBack,
            // while the guest branch uses redirectFragment.
            redirectFragmentCantGoBack(getFragmentByName(baseActivity, LoginMainFragment.class));
        } else if (view.getId() == mLast.getId()) {
            // The last-login row calls doLastLogin and sends no analytics event.
            doLastLogin();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // 从客服页返回时上报关闭事件
        if (openKeFu) {
            AfFbEvent.doEvent("fb_CS_viewAccount_close", "af_CS_viewAccount_close", "fire_CS_viewAccount_close", null, null, null);
            openKeFu = false;
        }

        // This runs on every resume, so the third-party-login flag is set true and the whole-page
        // event is logged again after returning from any other screen, including customer service
        // or a login page.
        Config.getInstance().setThirdNeedLogin(true);
        GameHttpManager.logClickEvent("whole", "NORMAL_LOGIN_WHOLE");
        initData();

    }

    /**
     * Reveals the login choices. A cached getmLoginTypeBean shows them at once; otherwise
     * doGetLastLoginType is requested, and both success and failure reveal them. The screen
     * therefore leaves the loading row whenever the request answers.
     */
    private void initData() {
        if (Config.getInstance().getmLoginTypeBean() != null) {
            // 三方登录
            if (mLlLoading != null) {
                mLlLoading.setVisibility(View.GONE);
            }
            if (mLlThirdType != null) {
                mLlThirdType.setVisibility(View.VISIBLE);
            }
            if (mRegBind != null) {
                mRegBind.setVisibility(View.VISIBLE);
            }

        } else {
            // The result data is not read here; success only signals that the choices can be
            // shown.
            GmHttpManager.doGetLastLoginType(new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    // The view changes go through runOnUiThread, so they run on the UI thread
                    // whichever thread delivers the callback.
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 三方登录
                            if (mLlLoading != null) {
                                mLlLoading.setVisibility(View.GONE);
                            }
                            if (mLlThirdType != null) {
                                mLlThirdType.setVisibility(View.VISIBLE);
                            }
                            if (mRegBind != null) {
                                mRegBind.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    baseActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 三方登录
                            if (mLlLoading != null) {
                                mLlLoading.setVisibility(View.GONE);
                            }
                            if (mLlThirdType != null) {
                                mLlThirdType.setVisibility(View.VISIBLE);
                            }

                            if (mRegBind != null) {
                                mRegBind.setVisibility(View.VISIBLE);
                            }
                            // The last-login row is hidden only on failure; success leaves its
                            // visibility as the layout and setLoginType set it.
                            if (mLast != null) {
                                mLast.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });

        }
    }


    private void startPlayAnimator() {
        // Loads the loading animation and sets a linear interpolator, so its progress is even over
        // time with no easing at the ends.
        operatingAnim = AnimationUtils.loadAnimation(baseActivity, R.anim.loading_tip_guaimao);
        operatingAnim.setInterpolator(new LinearInterpolator());

        if (operatingAnim != null) {
            loadingimg.startAnimation(operatingAnim);
        }
    }

}
