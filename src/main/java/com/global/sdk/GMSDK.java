/*
 * Static entry point the game calls. It keeps the current game activity, opens the login, pay,
 * bind, share, forum and service screens, and answers through CallBackManager. initMainActivity
 * must run first, since most methods use the stored activity; onResume refreshes that activity.
 * The server's init answer fills the shared Config, which later calls such as openPlatform read.
 * Binding is tracked with a flag in EventUtils: showBind sets it, and onResume clears it and
 * reports 702.
 */
package com.global.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.googleutil.RegistrationConfig;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.GMCallback;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.permission.requestresult.RequestPermissionsResultSetApp;
import com.global.sdk.ui.LoginActivity;
import com.global.sdk.ui.NewH5Activity;
import com.global.sdk.ui.NormalQuestionActivity;
import com.global.sdk.ui.dialog.DialogStackManager;
import com.global.sdk.ui.dialog.PayTypeDialog;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The GM SDK's facade for the game. Results reach the GMCallback set with setCallBack as
 * Message.what codes: 100/101 init, 110/112/113 login, 200/201 pay, 400 exit, 501/502/503 share,
 * 511/512/513 ad, 601/602/603 bind query, 701/702 bind, 901/902 pre-registration.
 */
public class GMSDK {
    private static final String TAG = "GMSDK";
    /**
     * Set by initMainActivity and onResume and read by most methods; it is null before the first
     * of these runs.
     */
    private static Activity mActivity;

    public static void setCallBack(GMCallback callback) {
        CallBackManager.setCallBack(callback);
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /** Keeps the game activity and asks the server for the SDK's settings: 100 ready, 101 not. */
    public static void initMainActivity(Activity activity) {
        mActivity = activity;
        // ConfigManager is loaded with the activity before the server request, so later getValue
        // lookups such as the reward unit or forum URL can use it.
        ConfigManager.getInstance().load(activity);
        GmHttpManager.doInit(new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject d = new JSONObject(data);
                    Config config = Config.getInstance();
                    // The flag is on only for the value 1; a missing key reads as 0, so fast login
                    // stays off.
                    config.setOnlyFastLogin(d.optInt("only_fast_login") == 1);
                    config.setGame_image_url(d.optString("game_image_url"));
                    config.setForum_url(d.optString("forum_url"));
                    List<String> types = new ArrayList<>();
                    JSONArray array = d.optJSONArray("login_types");
                    // A missing login_types array leaves an empty list; a JSON error in any step
                    // here ends in 101 instead of 100.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        types.add(array.getString(i));
                    }
                    config.setLogin_types(types);
                    CallBackManager.makeCallBack(100);
                } catch (JSONException e) {
                    CallBackManager.makeCallBack(101, e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                CallBackManager.makeCallBack(101, msg);
            }
        });
    }

    public static void doLogin() {
        // Relies on initMainActivity having stored an activity; mActivity is null before that.
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    /** Shows the pay channels for the pay data (productName, price, extra, roleid, serverid, productId, notifyUrl). */
    public static void doPay(Map<String, String> payInfo) {
        // The map becomes a JSON object string, e.g. {"price":"0.99","roleid":"7",...}, which the
        // dialog receives as text.
        new PayTypeDialog(mActivity, new JSONObject(payInfo).toString()).show();
    }

    public static void checkRegistrationType() {
        RegistrationConfig.getInstance().checkRegistration(true);
    }

    public static void sendRegistrationGift(String serverId, String roleId, String extra) {
        try {
            // An IllegalArgumentException from the consume call is only logged; the game gets no
            // result code for it.
            RegistrationConfig.getInstance().consumeRegistationPurchase(serverId, roleId, extra);
        } catch (IllegalArgumentException e) {
            SDKLog.e(TAG, e.getMessage());
        }
    }

    /** 601 bound, 602 not bound, 603 the query failed. */
    public static void doQueryBind() {
        GmHttpManager.doQueryBind(new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Only a boolean "bound" key decides between 601 and 602; a missing or
                    // non-boolean key throws, and the game gets 603 with no message.
                    CallBackManager.makeCallBack(new JSONObject(data).getBoolean("bound") ? 601 : 602);
                } catch (JSONException e) {
                    CallBackManager.makeCallBack(603);
                }
            }

            @Override
            public void onFail(String msg) {
                CallBackManager.makeCallBack(603, msg);
            }
        });
    }

    /**
     * Opens the login screen to bind an account to the logged-in user: registering there binds
     * (701); coming back without it answers 702.
     */
    public static void showBind() {
        // Without a logged-in user no screen opens, and 702 is sent at once.
        if (GmHttpManager.getCurrentUser() == null) {
            CallBackManager.makeCallBack(702);
            return;
        }
        // Set before leaving the game activity so that onResume can tell a bind screen was opened.
        EventUtils.getIntance().setBind(true);
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("goback", "1");
        mActivity.startActivity(intent);
    }

    public static void doEventInfo(String eventName) {
        // The same name goes to every sink with no parameters, so AfFbEvent reports it to the
        // server with params "{}".
        AfFbEvent.doEvent(eventName, eventName, eventName, null, null, null);
    }

    /** Shares the game's link on Facebook: 501 shared, 502 cannot share, 503 cancelled. */
    public static void doShare(String shareJson) {
        try {
            JSONObject share = new JSONObject(shareJson);
            // The configured share link gets shareID, code and server query parameters; a missing
            // key adds an empty value, since optString returns "".
            Uri link = Uri.parse(ConfigManager.getInstance().getValue("share", "link")).buildUpon()
                    .appendQueryParameter("shareID", share.optString("shareID"))
                    .appendQueryParameter("code", share.optString("code"))
                    .appendQueryParameter("server", share.optString("server")).build();
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(link).build();
            // When no share dialog can be shown, 502 is sent without a message.
            if (!ShareDialog.canShow(ShareLinkContent.class)) {
                CallBackManager.makeCallBack(502);
                return;
            }
            new ShareDialog().show(content);
            // 501 is sent once the dialog is shown, before the user has finished sharing.
            CallBackManager.makeCallBack(501);
        } catch (JSONException e) {
            // Malformed share JSON answers 502 with the parser's message.
            CallBackManager.makeCallBack(502, e.getMessage());
        }
    }

    /** Asks the player to rate the game on its store page. */
    public static void showAccessDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.gm_access_title)
                .setMessage(R.string.gm_access_msg)
                .setPositiveButton(R.string.gm_access_ok, (dialog, which) -> {
                    String pkg = mActivity.getPackageName();
                    // Tries the store app's market URI first; when no app handles it, opens the
                    // store's web page instead.
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                    } catch (ActivityNotFoundException e) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                    }
                })
                .setNegativeButton(R.string.gm_access_cancel, null)
                .show();
    }

    /** The FAQ and customer service. */
    public static void showServiceCenter() {
        mActivity.startActivity(new Intent(mActivity, NormalQuestionActivity.class));
    }

    /** Opens the game's forum page (the server's, else the shipped one) for the role. */
    public static void openPlatform(String type, String roleId, String serverId) {
        // Prefers the forum URL from the server's init answer when it is non-empty, otherwise uses
        // the configured one.
        String url = StringUtils.isNoEmpty(Config.getInstance().getForum_url()) ? Config.getInstance().getForum_url()
                : ConfigManager.getInstance().getValue("platform", "forum_url");
        Uri.Builder uri = Uri.parse(url).buildUpon().appendQueryParameter("type", type);
        // type is always appended; role_id and server_id are appended only when given.
        if (roleId != null) {
            uri.appendQueryParameter("role_id", roleId);
        }
        if (serverId != null) {
            uri.appendQueryParameter("server_id", serverId);
        }
        mActivity.startActivity(new Intent(mActivity, NewH5Activity.class).putExtra("url", uri.build().toString()));
    }

    /** Reports the role's state to the server. */
    public static void doSpot(String spotJson) {
        GameHttpManager.doSpot(spotJson, null);
    }

    public static void onNewIntent(Intent intent) {
    }

    /** The game activity is back: a bind left without binding answers 702. */
    public static void onResume(Activity activity) {
        mActivity = activity;
        // A bind flag still set on return means the bind screen was left; the flag is cleared
        // first, so 702 is reported once per bind attempt.
        if (EventUtils.getIntance().isBind()) {
            EventUtils.getIntance().setBind(false);
            CallBackManager.makeCallBack(702);
        }
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
        // Closes every dialog tracked by DialogStackManager so that none outlive the game
        // activity.
        DialogStackManager.getInstance().finishAllDialog();
    }

    /** Sign-ins start from LoginActivity, whose fragments take their results; nothing here. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the stored activity rather than a parameter, so onResume must have refreshed it
        // to the current one.
        RequestPermissionsResultSetApp.getInstance().doRequestPermissionsResult(mActivity, permissions, grantResults);
    }
}
