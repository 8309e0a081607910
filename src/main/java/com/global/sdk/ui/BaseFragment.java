/*
 * Gives every login page shared navigation inside BaseActivity and the login flows. Each login
 * path ends in a GmHttpManager call whose callback is gameLoginCallback, which records the login
 * type and fetches the game URL through GameHttpManager. When the URL arrives it sends 113 and
 * closes the activity; any failure goes to onLoginFail. Google and LINE first register the
 * fragment as baseActivity.thirdLoginFragment, because their results come back through
 * BaseActivity.onActivityResult into onThirdLoginResult.
 */
package com.global.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.global.sdk.R;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.ui.dialog.DialogPresenter;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.LoginInfoUtil;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.ToastHelper;
import com.lorriria.sdk.googlePay.GoogleLoginManager;
import com.lorriria.sdk.googlePay.OnLoginSuccessListener;
import com.lorriria.sdk.line.LineManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面的基类：页面跳转、客服、协议，以及各种登录方式。
 */
public class BaseFragment extends Fragment {

    /**
     * This request code is passed to GoogleLoginManager both when starting the sign-in and when
     * reading the result, so the two must stay the same.
     */
    private static final int GOOGLE_SIGN_IN = 9001;
    protected BaseActivity baseActivity;
    private LineManager lineManager;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires every host to be a BaseActivity; any other host throws
        // ClassCastException on attach.
        baseActivity = (BaseActivity) context;
    }

    public static BaseFragment getFragmentByName(BaseActivity activity, Class<? extends BaseFragment> clazz) {
        try {
            // Needs a public no-argument constructor, and any reflection failure is rethrown
            // unchecked.
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void redirectFragment(BaseFragment fragment) {
        // Unlike redirectFragmentCantGoBack, this adds to the back stack, so back returns to the
        // current page.
        baseActivity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    public void redirectFragmentCantGoBack(BaseFragment fragment) {
        baseActivity.initFragment(fragment);
    }

    public void onBackPressed() {
        baseActivity.onBackPressed();
    }

    public void dofinish() {
        // baseActivity is null before onAttach, so the call is skipped then.
        if (baseActivity != null) {
            baseActivity.dofinish();
        }
    }

    public void goKefuNew(String from) {
        startActivity(new Intent(baseActivity, NormalQuestionActivity.class).putExtra("from", from));
    }

    // 1 用户协议，2 隐私政策
    public void gotoYinsi(int type) {
        LoginTipsFragment tipsFragment = new LoginTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // The target page reads the number under the key "type" to choose which text it shows.
        tipsFragment.setArguments(bundle);
        redirectFragment(tipsFragment);
    }

    /** 只显示服务器配置里有的登录方式 */
    public void setLoginType(View google, View facebook, View twitter, View line, View fast) {
        List<String> types = Config.getInstance().getLogin_types();
        // Each view is shown only if its exact code is in the server list. For example,
        // ["google","fastlogin"] leaves facebook, twitter and line GONE.
        google.setVisibility(types.contains("google") ? View.VISIBLE : View.GONE);
        facebook.setVisibility(types.contains("facebook") ? View.VISIBLE : View.GONE);
        twitter.setVisibility(types.contains("twitter") ? View.VISIBLE : View.GONE);
        line.setVisibility(types.contains("line") ? View.VISIBLE : View.GONE);
        fast.setVisibility(types.contains("fastlogin") ? View.VISIBLE : View.GONE);
    }

    /** 服务器配置的登录方式，按配置顺序排 level（从 1 起，0 留给上次登录方式） */
    public List<LoginItemInfo> getLoginTypList() {
        List<LoginItemInfo> list = new ArrayList<>();
        List<String> types = Config.getInstance().getLogin_types();
        for (int i = 0; i < types.size(); i++) {
            // The level is list position plus one: for ["fastlogin","google"] the levels are 1 and
            // 2.
            list.add(new LoginItemInfo(types.get(i), loginIcon(types.get(i)), i + 1));
        }
        return list;
    }

    private static int loginIcon(String code) {
        switch (code) {
            case "fastlogin":
                return R.drawable.gm_ic_login_fast;
            case "google":
                return R.drawable.gm_ic_login_google;
            case "facebook":
                return R.drawable.gm_ic_login_facebook;
            case "line":
                return R.drawable.gm_ic_login_line;
            case "twitter":
                return R.drawable.gm_ic_login_twitter;
            default:
                // Any code without its own icon, "login" included, uses the account icon.
                return R.drawable.gm_ic_login_account;
        }
    }

    // Facebook、Twitter 没有可用的 SDK
    public void facebookLogin() {
        onLoginFail(getString(R.string.gm_login_not_support));
    }

    public void twitterLogin() {
        onLoginFail(getString(R.string.gm_login_not_support));
    }

    public void googleLogin() {
        // Registered before the sign-in starts so that BaseActivity forwards the Google result
        // here.
        baseActivity.thirdLoginFragment = this;
        GoogleLoginManager.initGoogle(baseActivity, ConfigManager.getInstance().getValue("google", "client_id"), GOOGLE_SIGN_IN);
    }

    public void lineLogin() {
        baseActivity.thirdLoginFragment = this;
        // Each attempt gets a new LineManager, and onThirdLoginResult passes results to the latest
        // one. A successful LINE sign-in logs in as type "line" and is recorded as login type 5.
        lineManager = new LineManager();
        lineManager.login(baseActivity, (openId, name, accessToken) ->
                GmHttpManager.doThirdLogin("line", openId, accessToken, gameLoginCallback(5)));
    }

    void onThirdLoginResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is offered first to GoogleLoginManager with GOOGLE_SIGN_IN, then
        // to the LINE manager if one exists.
        GoogleLoginManager.onActivityResult(requestCode, data, GOOGLE_SIGN_IN, new OnLoginSuccessListener() {
            @Override
            public void onSuccessResult(String idToken, String id, String name) {
                // The Google id is sent as open_id and the idToken as access_token, and the login
                // is recorded as type 3.
                GmHttpManager.doThirdLogin("google", id, idToken, gameLoginCallback(3));
            }
        });
        if (lineManager != null) {
            lineManager.onActivityResult(requestCode, resultCode, data, baseActivity);
        }
    }

    /** 上次登录的账号用保存的 token 登录；没有保存的账号时走上次的登录方式 */
    public void doLastLogin() {
        User user = FileUserInfoManager.getInstance().getLastUser();
        // A saved user takes priority over the server's last login type. Type 0 keeps this token
        // relogin from overwriting the recorded last login type.
        if (user != null) {
            DialogPresenter.showLoadingLogin(baseActivity);
            GmHttpManager.doTokenLogin("account", user.getToken(), gameLoginCallback(0));
            return;
        }
        // With no bean, or a value that matches no case, the account login page opens.
        // String.valueOf turns whatever getLast_login_type returns into the text compared below.
        String type = Config.getInstance().getmLoginTypeBean() == null ? ""
                : String.valueOf(Config.getInstance().getmLoginTypeBean().getLast_login_type());
        switch (type) {
            case "google":
                googleLogin();
                break;
            case "line":
                lineLogin();
                break;
            case "facebook":
                facebookLogin();
                break;
            case "twitter":
                twitterLogin();
                break;
            case "fastlogin":
                redirectFragment(getFragmentByName(baseActivity, FastLoginFragment.class));
                break;
            default:
                redirectFragment(getFragmentByName(baseActivity, AccountLoginFragment.class));
                break;
        }
    }

    /** 登录成功后取游戏地址，113 回调后关闭登录页；loginType 见 LoginInfoUtil，0 不记录 */
    protected HttpRequestCallback gameLoginCallback(final int loginType) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Only positive types are recorded; 0 comes from the token relogin in doLastLogin.
                if (loginType > 0) {
                    LoginInfoUtil.setLastLoginType(loginType);
                }
                // The game URL is requested only after the SDK login succeeded, and the loading
                // dialog stays up until it answers.
                GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String url) {
                        DialogPresenter.dismissLoadingLogin();
                        // 113 hands the URL to the game, and then the login activity closes.
                        CallBackManager.makeCallBack(113, url);
                        dofinish();
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed URL request is shown like a failed login, although the SDK
                        // login already succeeded and its user stays saved.
                        onLoginFail(msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                onLoginFail(msg);
            }
        };
    }

    protected void onLoginFail(String msg) {
        // Every failure path dismisses the loading dialog here; subclasses add their own reaction,
        // such as FastLoginFragment going back.
        DialogPresenter.dismissLoadingLogin();
        ToastHelper.toast(baseActivity, msg);
    }
}
