/*
 * Exercises the Modo SDK as the app uses it, against the local server. It covers init flags, login
 * validation and token caching, registration, the user centre, binding, payment, anti-addiction
 * tips, rating and purchase checks. Screens the SDK starts are found with started(), built by hand
 * with Robolectric.buildActivity(...).setup(), driven through their views or their JavaScript
 * interface, and torn down with pause, stop and destroy. register() and keepingUser() pass results
 * back through one-element arrays, which tests await. Tests that change server().modoConfig
 * restore its values in finally, because later tests share that server.
 */
package com.lorriria.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galtevex.kr.gp.Harness;
import com.galtevex.kr.gp.MainActivity;
import com.lorriria.sdk.activity.ModoAntiAddictionActivity;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoMessageActivity;
import com.lorriria.sdk.activity.ModoRegisterActivity;
import com.lorriria.sdk.activity.ModoRealNameAuthenActivity;
import com.lorriria.sdk.activity.ModoPayWebView;
import com.lorriria.sdk.activity.ModoUserCenterWebviewActivity;
import com.lorriria.sdk.activity.ScoreActivity;
import com.lorriria.sdk.bean.ModoBaseJson;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.http.ModoLoginHttp;
import com.lorriria.sdk.javascript.UserCenterJs;
import com.lorriria.sdk.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Modo SDK as the app uses it, against the local server. */
public class ModoSdkTest extends Harness {

    private static String newName(String prefix) {
        // The nanoTime modulo 100000000 keeps at most eight digits: for example, a nanoTime of
        // 1234567890123 with prefix "tester" gives "tester67890123".
        return prefix + (System.nanoTime() % 100000000);
    }

    /** A login callback that keeps the user it is given in got[0]. */
    private static ModoMainActivity.ModoLoginCallback keepingUser(ModoUserinfo[] got) {
        // Only success records anything. After fail or initFail, got[0] stays null, so an await on
        // it never succeeds.
        return new ModoMainActivity.ModoLoginCallback() {
            @Override
            public void success(ModoUserinfo userinfo) {
                got[0] = userinfo;
            }

            @Override
            public void fail() {
            }

            @Override
            public void initFail() {
            }
        };
    }

    /** Registers an account (password secret1) through the SDK's client and makes its token the session's. */
    private static ModoUserinfo register(String name) {
        ModoUserinfo[] user = new ModoUserinfo[1];
        ModoLoginHttp.getInstance().registerByAccount(RuntimeEnvironment.getApplication(), name, "secret1", "1001", "dev1",
                new Callback<ModoBaseJson<ModoUserinfo>>() {
                    @Override
                    public void onResponse(Call<ModoBaseJson<ModoUserinfo>> call, Response<ModoBaseJson<ModoUserinfo>> r) {
                        // The registered user comes from the response body; the await below waits
                        // for this assignment.
                        user[0] = r.body().getData();
                    }

                    @Override
                    public void onFailure(Call<ModoBaseJson<ModoUserinfo>> call, Throwable t) {
                    }
                });
        await(() -> user[0] != null);
        // Registering leaves the SDK with this user's token as its session token, which later
        // calls, such as the user-centre URL, carry.
        ModoUtil.setToken(user[0].getToken());
        return user[0];
    }

    @Test
    public void initSetsItsFlagsFromTheConfigAnswer() {
        MainActivity activity = startApp();
        // The config is changed on the shared server before init runs, and it is set back in
        // finally.
        server().modoConfig.put("tipsKey", "1");
        server().modoConfig.put("language", "en");
        String[] seen = new String[1];
        try {
            ModoUtil.init(activity, "1001", 1, new ModoUtil.ModoInitCallback() {
                @Override
                public void success(String msg) {
                    // The privacy URL is read inside the success callback, so the test sees the
                    // value as it stands when init completes.
                    seen[0] = ModoUtil.getPrivacyPolicyUrl();
                }

                @Override
                public void failed(String msg) {
                    seen[0] = "failed " + msg;
                }
            });
            await(() -> seen[0] != null);
            assertEquals(server().url() + "/page/privacy", seen[0]);
            // With tipsKey "1", init turns on isAntiAddiction. That is a static field, so finally
            // resets it; loginType comes back as the list 1, 2, 3.
            assertTrue(ModoUtil.isIsInitSuccess());
            assertTrue(ModoUtil.ismIsShowUser());
            assertTrue(ModoUtil.isShowCustomer());
            assertTrue(ModoUtil.isAntiAddiction);
            assertTrue(ModoUtil.isJumpToGoogleStore());
            assertArrayEquals(new int[]{1, 2, 3}, ModoUtil.getLoginType());
            assertEquals(server().url() + "/page/agreement", ModoUtil.getUserAgreementUrl());
        } finally {
            server().modoConfig.put("tipsKey", "0");
            server().modoConfig.put("language", "ko");
            ModoUtil.isAntiAddiction = false;
        }
    }

    @Test
    public void loginValidatesCachesTheUserAndNextTimeChecksTheToken() {
        MainActivity activity = startApp();
        // An empty LOCAL_USER means no cached user, so login has to open ModoMainActivity.
        SPUtil.getInstance(activity).putString(ModoUtil.LOCAL_USER, "");
        ModoUserinfo[] got = new ModoUserinfo[1];
        ModoMainActivity.ModoLoginCallback callback = keepingUser(got);
        ModoUtil.login(activity, false, callback);
        Intent intent = started(ModoMainActivity.class);
        assertNotNull(intent);
        ActivityController<ModoMainActivity> c = Robolectric.buildActivity(ModoMainActivity.class, intent).setup();
        c.recreate(); // e.g. after a rotation: the system builds the form again
        ModoMainActivity screen = c.get();
        assertEquals(activity.getString(R.string.modo_no_login),
                ((TextView) screen.findViewById(R.id.modo_title_tv)).getText().toString());
        EditText account = screen.findViewById(R.id.modo_et_account);
        EditText pwd = screen.findViewById(R.id.modo_et_pwd);
        View button = screen.findViewById(R.id.login_btn);
        // Each case holds an account, a password and the expected toast: empty account, "abc" too
        // short, "_" not allowed, empty password, "123" too short. Each case passes every earlier
        // rule, so it trips only its own.
        Object[][] cases = {{"", "", R.string.modo_account_null}, {"abc", "", R.string.modo_account_limit},
                {"abc_def1", "", R.string.modo_account_rule}, {"abcdef1", "", R.string.modo_pwd_null},
                {"abcdef1", "123", R.string.modo_pwd_limit}};
        for (Object[] k : cases) {
            account.setText((String) k[0]);
            pwd.setText((String) k[1]);
            button.performClick();
            assertEquals(activity.getString((Integer) k[2]), ShadowToast.getTextOfLatestToast());
        }
        String name = newName("tester");
        register(name);
        // register() set a session token; clearing it makes the form login obtain the token
        // itself.
        ModoUtil.setToken(null);
        account.setText(name);
        pwd.setText("secret1");
        button.performClick();
        await(() -> got[0] != null);
        assertEquals(name, got[0].getUsername());
        assertEquals(got[0].getToken(), ModoUtil.getToken());
        List<LocalServer.Req> sent = server().requests("/user/login/username/limitByDevice");
        assertFalse(sent.get(sent.size() - 1).query.contains("password")); // the password goes in the body
        // The password is still sent, as a body parameter.
        assertFalse(sent.get(sent.size() - 1).param("password").isEmpty());
        String cached = SPUtil.getInstance(activity).getString(ModoUtil.LOCAL_USER);
        // The cached user holds the new token, which the next login checks instead of showing the
        // form.
        assertTrue(cached.contains(got[0].getToken()));
        assertTrue(screen.isFinishing());
        c.pause().stop().destroy();

        // the next login checks the cached token instead of opening the login screen
        String token = got[0].getToken();
        got[0] = null;
        ModoUtil.setToken(null);
        ModoUtil.login(activity, false, callback);
        await(() -> got[0] != null);
        assertEquals(name, got[0].getUsername());
        assertEquals(token, ModoUtil.getToken());
        // This time login finishes without starting the login screen.
        assertNull(started(ModoMainActivity.class));

        // the token check cannot reach the server: the login screen opens
        offline(() -> {
            ModoUtil.login(activity, false, callback);
            await(() -> started(ModoMainActivity.class) != null);
        });
    }

    @Test
    public void userCentreSwitchAccountRelaunchesAndCertificationReportsBack() {
        MainActivity activity = startApp();
        String name = newName("center");
        register(name);
        boolean[] closed = {false};
        // showWindow opens the user centre; the lambda records when that screen closes.
        ModoUtil.showWindow(activity, () -> closed[0] = true);
        ActivityController<ModoUserCenterWebviewActivity> c = Robolectric.buildActivity(
                ModoUserCenterWebviewActivity.class, started(ModoUserCenterWebviewActivity.class)).setup();
        // The WebView is the content view's first child. The page's "android" JavaScript interface
        // is a UserCenterJs, which lets the test call it directly.
        WebView web = (WebView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("usercenter/to/page?appid="));
        UserCenterJs js = (UserCenterJs) shadowOf(web).getJavascriptInterface("android");

        // certification() starts the real-name screen. Submitting it marks the server's user as
        // name-authenticated, finishes that screen and loads authCallback(1) into the user-centre
        // page.
        js.certification();
        ActivityController<ModoRealNameAuthenActivity> a = Robolectric.buildActivity(
                ModoRealNameAuthenActivity.class, started(ModoRealNameAuthenActivity.class)).setup();
        ((EditText) a.get().findViewById(R.id.modo_real_name_et)).setText("Hong Gildong");
        ((EditText) a.get().findViewById(R.id.modo_card_no_et)).setText("900101-1234567");
        a.get().findViewById(R.id.modo_real_name_btn).performClick();
        await(() -> "javascript:authCallback(1)".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("1", String.valueOf(server().users.get("account:" + name).isNameAuth));
        assertTrue(a.get().isFinishing());
        a.pause().stop().destroy();

        // swithAccount stores isSwitchAccount "1", finishes MainActivity and starts it again, and
        // finishes the user centre, whose close callback then runs.
        js.swithAccount();
        idle();
        assertEquals("1", SPUtil.getInstance(activity).getString("isSwitchAccount"));
        assertTrue(activity.isFinishing());
        assertNotNull(started(MainActivity.class));
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertTrue(closed[0]);
    }

    @Test
    public void modoBindOpensTheUserCentreAndAnswersWhenItCloses() {
        startApp();
        register(newName("binder"));
        // modoBind opens the user centre with the session token in its URL. Closing the centre
        // through the JavaScript interface finishes it, and only then does modoBind get status
        // "1".
        script("modoBind", null);
        ActivityController<ModoUserCenterWebviewActivity> c = Robolectric.buildActivity(
                ModoUserCenterWebviewActivity.class, started(ModoUserCenterWebviewActivity.class)).setup();
        WebView web = (WebView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&token=" + ModoUtil.getToken() + "&"));
        ((UserCenterJs) shadowOf(web).getJavascriptInterface("android")).close();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertEquals("1", status("modoBind"));
    }

    @Test
    public void registerLinkRegistersAndLogsIn() {
        MainActivity activity = startApp();
        // The cached user is cleared so login opens the form, whose register link leads to
        // ModoRegisterActivity.
        SPUtil.getInstance(activity).putString(ModoUtil.LOCAL_USER, "");
        String name = newName("newbie");
        ModoUserinfo[] got = new ModoUserinfo[1];
        ModoUtil.login(activity, false, keepingUser(got));
        ActivityController<ModoMainActivity> c = Robolectric.buildActivity(ModoMainActivity.class, started(ModoMainActivity.class)).setup();
        c.get().findViewById(R.id.modo_account_reg_tv).performClick();
        ActivityController<ModoRegisterActivity> r = Robolectric.buildActivity(ModoRegisterActivity.class, started(ModoRegisterActivity.class)).setup();
        EditText account = r.get().findViewById(R.id.modo_reg_et_account);
        ((EditText) r.get().findViewById(R.id.modo_reg_et_pwd)).setText("secret2");
        account.setText("ab");
        r.get().findViewById(R.id.modo_reg_btn).performClick();
        // "ab" breaks the account length rule, so the register screen shows the same toast the
        // login form uses.
        assertEquals(activity.getString(R.string.modo_account_limit), ShadowToast.getTextOfLatestToast());
        account.setText(name);
        // A valid name registers with password secret2 and logs straight in: the login callback
        // receives the new user, its token becomes the session token, and both screens finish.
        r.get().findViewById(R.id.modo_reg_btn).performClick();
        await(() -> got[0] != null);
        assertEquals(name, got[0].getUsername());
        assertEquals("secret2", server().users.get("account:" + name).password);
        assertEquals(got[0].getToken(), ModoUtil.getToken());
        assertTrue(r.get().isFinishing() && c.get().isFinishing());
        r.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void messageScreenShowsItsTextAndOkRunsItsAction() {
        MainActivity activity = startApp();
        boolean[] ok = {false};
        // open takes a title, the text and a click action that the OK button runs before the
        // screen finishes.
        ModoMessageActivity.open(activity, "Storage", "Allow storage to save the game", v -> ok[0] = true);
        ActivityController<ModoMessageActivity> m = Robolectric.buildActivity(ModoMessageActivity.class, started(ModoMessageActivity.class)).setup();
        assertEquals("Storage", ((TextView) m.get().findViewById(R.id.modo_msg_title)).getText().toString());
        assertEquals("Allow storage to save the game", ((TextView) m.get().findViewById(R.id.modo_msg_content)).getText().toString());
        m.get().findViewById(R.id.modo_msg_ok).performClick();
        assertTrue(ok[0] && m.get().isFinishing());
        m.pause().stop().destroy();
    }

    @Test
    public void modoQueryBoundAsksTheServerThenAnswersFromTheCache() {
        MainActivity activity = startApp();
        String name = newName("bound");
        register(name);
        // The server now reports this user as bound; the first query asks it, replies "1" and
        // stores isFBBind "1".
        server().users.get("account:" + name).facebookBound = true;
        script("modoQueryBound", null);
        assertEquals("1", status("modoQueryBound"));
        assertEquals("1", SPUtil.getInstance(activity).getString("isFBBind"));
        server().users.get("account:" + name).facebookBound = false;
        // The server flag is now cleared, yet the second query still replies "1".
        script("modoQueryBound", null);
        assertEquals("1", status("modoQueryBound"));
    }

    @Test
    public void payPageOpensWithTheOrderAndReportsItsClose() {
        MainActivity activity = startApp();
        boolean[] closed = {false};
        // The order fields build the pay/init query: cpOrderId and openid come first, productId,
        // token and area are included, and the trailing "&server=3" extra becomes its own server
        // parameter.
        ModoUtil.modoPay(activity, "cp-22", "op22", ModoUtil.getAppid(), "Gems", "1.99", "https://n.example/cb",
                "sig22", "1700000000", "gp_item_1", "&server=3", () -> closed[0] = true);
        ActivityController<ModoPayWebView> c = Robolectric.buildActivity(ModoPayWebView.class, started(ModoPayWebView.class)).setup();
        WebView web = (WebView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(ModoUtil.getBaseUrl() + "pay/init?cpOrderId=cp-22&openid=op22&"));
        Uri uri = Uri.parse(url);
        assertEquals("gp_item_1", uri.getQueryParameter("productId"));
        assertEquals(String.valueOf(ModoUtil.getToken()), uri.getQueryParameter("token"));
        assertEquals(String.valueOf(ModoUtil.getmArea()), uri.getQueryParameter("area"));
        assertEquals("3", uri.getQueryParameter("server"));
        // Finishing the pay page runs the close callback passed to modoPay.
        c.get().finish();
        c.pause().stop().destroy();
        assertTrue(closed[0]);
    }

    @Test
    public void antiAddictionShowsTheConfigTipsOfItsSceneOnlyWhenSwitchedOn() {
        MainActivity activity = startApp();
        boolean[] done = {false};
        ModoUtil.ModoInitCallback cb = new ModoUtil.ModoInitCallback() {
            public void success(String msg) { done[0] = true; }
            public void failed(String msg) { done[0] = true; }
        };
        try {
            server().modoConfig.put("tipsKey", "1");
            // An empty loginType makes getLoginType() return null after init.
            server().modoConfig.put("loginType", "");
            // For scene 1 only type-1 tips are shown, joined by newlines in config order, so the
            // screen reads "Play 1 hour" then "Rest now" and skips "Pay limit".
            server().modoConfig.put("tips", List.of(Map.of("type", 1, "content", "Play 1 hour"),
                    Map.of("type", 2, "content", "Pay limit"), Map.of("type", 1, "content", "Rest now")));
            ModoUtil.init(activity, ModoUtil.getAppid(), ModoUtil.getmArea(), cb);
            await(() -> done[0]);
            assertNull(ModoUtil.getLoginType());
            ModoUtil.showAntiAddiction(activity, 1);
            ActivityController<ModoAntiAddictionActivity> a = Robolectric.buildActivity(
                    ModoAntiAddictionActivity.class, started(ModoAntiAddictionActivity.class)).setup();
            assertEquals("Play 1 hour\nRest now", ((TextView) a.get().findViewById(R.id.modo_msg_content)).getText().toString());
            a.get().findViewById(R.id.modo_msg_ok).performClick();
            assertTrue(a.get().isFinishing());
            a.pause().stop().destroy();
        } finally {
            server().modoConfig.put("tipsKey", "0");
            server().modoConfig.put("loginType", "[1,2,3]");
            server().modoConfig.put("tips", new ArrayList<>());
        }
        // After tipsKey goes back to "0" and init runs again, showAntiAddiction starts no screen.
        done[0] = false;
        ModoUtil.init(activity, ModoUtil.getAppid(), ModoUtil.getmArea(), cb);
        await(() -> done[0]);
        ModoUtil.showAntiAddiction(activity, 1);
        assertNull(started(ModoAntiAddictionActivity.class));
    }

    @Test
    public void rateNowAsksThenOpensTheStorePageOrCloses() {
        MainActivity activity = startApp();
        // Cancel runs first, then OK. Each round opens ScoreActivity, presses one button and
        // checks that the screen finishes.
        for (int button : new int[]{R.id.modo_msg_cancel, R.id.modo_msg_ok}) {
            ModoUtil.rateNow(activity);
            ActivityController<ScoreActivity> s = Robolectric.buildActivity(ScoreActivity.class, started(ScoreActivity.class)).setup();
            s.get().findViewById(button).performClick();
            assertTrue(s.get().isFinishing());
            // Only OK starts an ACTION_VIEW intent, pointing at the app's own market page; after
            // cancel no such intent is found.
            Intent store = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
            assertEquals(button == R.id.modo_msg_ok ? "market://details?id=" + activity.getPackageName() : null,
                    store == null ? null : store.getDataString());
            s.pause().stop().destroy();
        }
    }

    @Test
    public void paySuccessHasTheServerVerifyAndShowsItsRefusal() {
        MainActivity activity = startApp();
        String info = "{\"orderId\":\"GPA.22\",\"productId\":\"gp_item_2\"}";
        // The signature is Base64 text. The server refuses verification, its message is shown as a
        // toast, and no order MO-22 is recorded.
        ModoUtil.paySuccess(activity, "MO-22", Base64.getEncoder().encodeToString("store signature".getBytes()), info);
        await(() -> "purchase verification failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server().orders.get("MO-22"));
    }
}
