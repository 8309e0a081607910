/*
 * Wraps each SDK server call in a form POST. The public do* methods build a parameter map and hand
 * it to post, which adds the shared game, device, language, version and token fields, sends the
 * request through the shared OkHttp client and parses the answer. Login-type calls wrap the
 * caller's callback with login, which stores the returned user in sUser and through
 * FileUserInfoManager, so later requests carry its token. The bind branch of doRegister,
 * doGetLastLoginType and parsed also wrap callbacks, to update state or convert data before the
 * caller sees it.
 */
package com.global.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.galtevex.kr.gp.http.BaseHttp;
import com.global.sdk.GMSDK;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.model.AccountPlatBalanceInfo;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.gm.wzsgdcz.sdk.model.User;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Account requests to the GM SDK server. Every request is a form POST carrying the game, device,
 * language and (when logged in) the session token; the answer is {"code":0,"msg":"","data":{}}.
 * Callbacks run on the main thread. A successful login saves the user and sends 110 with its
 * token; a failed one sends 112 with the message.
 */
public class GmHttpManager {
    public static final String HOST = "https://gm.sdk-vendor.example";
    /**
     * Every result is re-posted to this main-looper handler, so callbacks may touch views; the
     * network work itself runs on OkHttp's threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Set only by saveUser, which runs inside main-thread callbacks. post reads it to fill the
     * token field, which is sent as "" until a login or bind succeeds.
     */
    private static User sUser;

    /** The user of this session, null before a login. */
    public static User getCurrentUser() {
        return sUser;
    }

    /** The SDK settings for this game: only_fast_login, game_image_url, forum_url, login_types. */
    public static void doInit(HttpRequestCallback cb) {
        post("/gm/sdk/init", new HashMap<String, String>(), cb);
    }

    public static void doFastLogin(Context context, HttpRequestCallback cb) {
        // No extra parameters are sent, so the server sees only the shared fields; the device_id
        // among them comes from the stored preference that deviceId keeps across launches.
        post("/gm/login/fast", new HashMap<String, String>(), login(cb));
    }

    public static void doTokenLogin(String type, String token, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("login_token", token);
        // BaseFragment.doLastLogin calls this with type "account" and the token saved from an
        // earlier login.
        post("/gm/login/token", p, login(cb));
    }

    public static void doAccoutLogin(String username, String password, String code, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("username", username);
        p.put("password", password);
        p.put("code", code);
        post("/gm/login/account", p, login(cb));
    }

    /** Login with a third-party sign-in (type "google", "facebook", "line", "twitter"). */
    public static void doThirdLogin(String type, String openId, String accessToken, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("open_id", openId);
        p.put("access_token", accessToken);
        post("/gm/login/third", p, login(cb));
    }

    /**
     * Registers an account and logs in with it. While a bind is pending (GMSDK.showBind) the
     * account is bound to the logged-in user instead, and the game gets 701.
     */
    public static void doRegister(String username, String password, final HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("username", username);
        p.put("password", password);
        // Both conditions are needed. With the bind flag set but no logged-in user, the call falls
        // through to a plain register-and-login, because a bind would go out with an empty token.
        if (EventUtils.getIntance().isBind() && sUser != null) {
            post("/gm/account/bind", p, new HttpRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    // The bind answer replaces the stored user, and the flag is cleared so the
                    // next register is a normal one. 701 reaches the game before cb runs; unlike
                    // the login path, no 110 is sent here.
                    saveUser(data);
                    EventUtils.getIntance().setBind(false);
                    CallBackManager.makeCallBack(701);
                    cb.onSuccess(data);
                }

                @Override
                public void onFail(String msg) {
                    cb.onFail(msg);
                }
            });
        } else {
            post("/gm/account/register", p, login(cb));
        }
    }

    /** Asks the server to send a password reset for the account. */
    public static void doResetPwd(String username, HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("username", username);
        post("/gm/account/reset_pwd", p, cb);
    }

    /** Whether the session's user has an account or third-party login bound: data {"bound":true}. */
    public static void doQueryBind(HttpRequestCallback cb) {
        post("/gm/account/bind_info", new HashMap<String, String>(), cb);
    }

    /** The FAQ: data {"list":[{"title","content"}]}. */
    public static void doGetFaq(HttpRequestCallback cb) {
        post("/gm/faq", new HashMap<String, String>(), cb);
    }

    public static void doGetLastLoginType(final HttpRequestCallback cb) {
        post("/gm/login/last_type", new HashMap<String, String>(), new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // The bean is stored in Config before cb runs, so doLastLogin can read
                // last_login_type from it. An answer of "{}" gives a bean with unset fields.
                Config.getInstance().setmLoginTypeBean(new Gson().fromJson(data, Config.LoginTypeBean.class));
                cb.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                cb.onFail(msg);
            }
        });
    }

    public static void getAccountPlatBalance(String channelId, String payType, String productName, String price,
                                             String extra, long roleId, int serverId, final HttpRequestCallback cb) {
        Map<String, String> p = new HashMap<>();
        p.put("channel_id", channelId);
        p.put("pay_type", payType);
        p.put("product_name", productName);
        p.put("price", price);
        p.put("extra", extra);
        p.put("role_id", String.valueOf(roleId));
        p.put("server_id", String.valueOf(serverId));
        // roleId and serverId go as decimal strings, e.g. 1024 becomes "1024". The result arrives
        // through onSuccessObj as an AccountPlatBalanceInfo, not through onSuccess.
        post("/gm/pay/balance", p, parsed(AccountPlatBalanceInfo.class, cb));
    }

    /** Hands the answer's data to cb.onSuccessObj as an object of that type; a failure to cb.onFail. */
    static HttpRequestCallback parsed(final Class<?> type, final HttpRequestCallback cb) {
        // Only onSuccess and onFail are overridden, so an onError from post runs this wrapper's
        // inherited onError rather than cb's.
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                // Gson matches JSON keys to field names, so the data's keys must equal the
                // target's fields, such as promote_coins.
                cb.onSuccessObj(new Gson().fromJson(data, type));
            }

            @Override
            public void onFail(String msg) {
                cb.onFail(msg);
            }
        };
    }

    /** The language tag the SDK uses, e.g. "ko-KR", "zh-TW". */
    public static String getLang() {
        Locale l = Locale.getDefault();
        // Only language and country are used, so any script or variant is dropped. With no country
        // the bare language comes back, e.g. "ja" rather than "ja-".
        return l.getCountry().isEmpty() ? l.getLanguage() : l.getLanguage() + "-" + l.getCountry();
    }

    private static HttpRequestCallback login(final HttpRequestCallback cb) {
        return new HttpRequestCallback() {
            @Override
            public void onSuccess(String data) {
                User user = saveUser(data);
                JSONObject result = new JSONObject();
                try {
                    result.put("token", user.getToken());
                    result.put("uid", user.getUid());
                    result.put("nickname", user.getNickname());
                } catch (JSONException ignored) {
                }
                // 110 goes to the game before cb runs, so the game holds the new token before the
                // caller's follow-up, such as fetching the game URL, starts.
                CallBackManager.makeCallBack(110, result);
                cb.onSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                // Both a server refusal here and a network or unparseable answer in onError end in
                // 112, carrying either the server's msg or the error text.
                CallBackManager.makeCallBack(112, msg);
                cb.onFail(msg);
            }

            @Override
            public void onError(String error) {
                CallBackManager.makeCallBack(112, error);
                cb.onError(error);
            }
        };
    }

    private static User saveUser(String data) {
        JSONObject d;
        try {
            d = new JSONObject(data);
        } catch (JSONException e) {
            // A body that is not JSON becomes an empty object, so the user is still saved, with ""
            // for uid, nickname and token, since optString gives "" for missing keys.
            d = new JSONObject();
        }
        User user = new User(d.optString("uid"), d.optString("nickname"), d.optString("token"));
        FileUserInfoManager.getInstance().saveUser(user);
        // Replacing sUser makes every later post send this token.
        sUser = user;
        return user;
    }

    private static String deviceId() {
        Context context = GMSDK.getActivity();
        // Without an activity no id can be read or created, so the request goes out with an empty
        // device_id.
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("gm_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", "");
        // The first call creates a random UUID and stores it. apply() writes to disk later but
        // updates the in-memory preferences at once, so later calls in the same process get the
        // same id.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** Posts the form to the SDK server and hands the answer's data to cb on the main thread. */
    static void post(String path, Map<String, String> params, HttpRequestCallback callback) {
        // A null callback is swapped for a plain HttpRequestCallback, so the answer handling below
        // needs no null checks.
        final HttpRequestCallback cb = callback == null ? new HttpRequestCallback() : callback;
        FormBody.Builder form = new FormBody.Builder()
                .add("game_id", ConfigManager.getInstance().getGameId())
                .add("device_id", deviceId())
                .add("lang", getLang())
                .add("sdk_version", ConfigManager.getInstance().getSDKVersion())
                .add("token", sUser == null ? "" : sUser.getToken());
        // Caller parameters are appended after the shared ones, and null values are sent as "".
        // FormBody keeps duplicates, so a key such as token in params would be sent twice.
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        Request request = new Request.Builder().url(HOST + path).post(form.build()).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // getMessage() can be null, in which case cb receives the text "null".
                        cb.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread, while the response is still open,
                // because it can be consumed only once. A missing body becomes "", which then
                // fails to parse below.
                final String body = response.body() == null ? "" : response.body().string();
                final int status = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject answer;
                        try {
                            answer = new JSONObject(body);
                        } catch (JSONException e) {
                            // Any body that is not a JSON object, for example an HTML error page
                            // with status 502, reaches cb as onError("HTTP 502").
                            cb.onError("HTTP " + status);
                            return;
                        }
                        // Once the body parses, only its code decides the outcome, whatever the
                        // HTTP status. A missing code counts as -1 and goes to onFail, and a
                        // missing msg gives onFail("").
                        if (answer.optInt("code", -1) == 0) {
                            JSONObject data = answer.optJSONObject("data");
                            // A missing or non-object data field is passed on as "{}", so
                            // onSuccess always receives a JSON object string.
                            cb.onSuccess(data == null ? "{}" : data.toString());
                        } else {
                            cb.onFail(answer.optString("msg"));
                        }
                    }
                });
            }
        });
    }
}
