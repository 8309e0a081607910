/*
 * Drives the GM SDK login flow end to end under Robolectric, with the shared Harness supplying the
 * app launch, the local server and the await and idle helpers. Each test calls start() first. It
 * launches the app, collects every Message the SDK sends into got, waits for code 100 and removes
 * saved users. Tests then open LoginActivity through GMSDK.doLogin and check which fragment fills
 * android.R.id.content, or which codes arrived in got. Some tests set static switches on GmRoutes
 * or LocalServer; each restores them in a finally block, because that state outlives the test.
 */
package com.global.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galtevex.kr.gp.Harness;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.LoginItemInfo;
import com.global.sdk.ui.dialog.OnlyLoadingLoginDialog;
import com.global.sdk.ui.kf.CommonProblemsFragment;
import com.gm.wzsgdcz.sdk.model.User;
import com.signin.stub.CancelledSignInActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.GmRoutes;
import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GM SDK's login screens, reached from GMSDK.doLogin against the local server. */
public class GmLoginTest extends Harness {

    /**
     * Every Message the SDK posts through its callback, in arrival order. code() searches this
     * list, and tests clear it after setup logins so that only messages from the screen under test
     * count.
     */
    private final List<Message> got = new ArrayList<>();

    /**
     * Removes each saved user so the account form opens with nothing to prefill; start() calls
     * this once init has finished.
     */
    private static void clearUsers() {
        for (User u : FileUserInfoManager.getInstance().getUserList()) FileUserInfoManager.getInstance().removeUser(u);
    }

    @Test
    public void firstLoginWithoutSavedUserShowsLoginScreen() {
        start();
        LoginActivity a = openLogin();
        // Both conditions sit in one await: the first screen must be SpecialLoginFragment, and its
        // third-party login row must have become visible.
        await(() -> shown(a) instanceof SpecialLoginFragment
                && a.findViewById(R.id.gm_ll_thirdlogintype).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_login_by_google).getVisibility());
    }

    @Test
    public void firstLoginOnlyFastLogsInAsGuest() {
        // The flag is reset as soon as start() returns, yet the login below still behaves as
        // fast-login-only, so the flag takes effect during init.
        GmRoutes.onlyFastLogin = true;
        try {
            start();
        } finally {
            GmRoutes.onlyFastLogin = false;
        }
        LoginActivity a = openLogin();
        // With only fast login allowed, no screen waits for input. The activity finishes on its
        // own, and code 113 arrives carrying a URL that ends in /index.html, alongside 110.
        await(() -> code(113) != null && a.isFinishing());
        assertTrue(code(113).obj.toString().endsWith("/index.html"));
        assertTrue(code(110) != null);
    }

    @Test
    public void firstLoginOnlyFastWithoutGameAddressShowsTheLoginScreen() {
        GmRoutes.onlyFastLogin = true;
        // The game-address route answers success with an empty data object. With no address to
        // hand over, the login screen stays up and no 113 is sent.
        server().route("/gm/game/url", r -> Map.of("code", 0, "msg", "ok", "data", Map.of()));
        try {
            start();
            LoginActivity a = openLogin();
            await(() -> shown(a) instanceof SpecialLoginFragment);
            assertFalse(a.isFinishing());
            assertNull(code(113));
        } finally {
            GmRoutes.onlyFastLogin = false;
            // Re-registering the standard routes replaces the overridden /gm/game/url handler, so
            // later tests get the normal answer.
            GmRoutes.register(server());
        }
    }

    @Test
    public void guestLoginEndsIn110WithToken() {
        start();
        LoginActivity a = openLogin();
        await(() -> shown(a) instanceof SpecialLoginFragment);
        click(a, R.id.tv_login_by_fast);
        await(() -> code(110) != null && a.isFinishing());
        // The obj of message 110 is a JSONObject. Its token must be non-empty and must equal the
        // token now stored for the last saved user.
        String token = ((JSONObject) code(110).obj).optString("token");
        assertFalse(token.isEmpty());
        assertEquals(token, FileUserInfoManager.getInstance().getLastUser().getToken());
    }

    @Test
    public void accountLoginChecksFieldsAndShowsServerMessage() {
        start();
        // The millisecond timestamp makes the account name differ from one run to the next against
        // the same server.
        String name = "u" + System.currentTimeMillis();
        // Registering straight through the HTTP client saves a user. The await waits for that
        // save; the user is then cleared so the form opens empty, and got is cleared of the
        // messages from this setup call.
        GmHttpManager.doRegister(name, "secret1", new HttpRequestCallback());
        await(() -> FileUserInfoManager.getInstance().getLastUser() != null);
        clearUsers();
        got.clear();
        LoginActivity a = toMain();
        // Validation checks the account before the password. With both fields empty the account
        // toast shows; once an account is typed, the password toast shows.
        click(a, R.id.gm_login_et);
        assertEquals(a.getString(R.string.gm_account_not_empty), ShadowToast.getTextOfLatestToast());
        type(a, R.id.gm_useraccount_et, name);
        click(a, R.id.gm_login_et);
        assertEquals(a.getString(R.string.gm_pwd_not_empty), ShadowToast.getTextOfLatestToast());
        type(a, R.id.gm_userpwd_et, "wrong12");
        click(a, R.id.gm_login_et);
        // A wrong password does reach the server, and the server's message text is shown verbatim
        // as a toast.
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.gm_userpwd_et, "secret1");
        click(a, R.id.gm_login_et);
        await(() -> code(110) != null && a.isFinishing());
    }

    @Test
    public void savedAccountPrefilledLogsInWithItsToken() {
        start();
        // guest() leaves a saved user, so the account form opens with that user's nickname already
        // in the account field.
        String saved = guest();
        LoginActivity a = toMain();
        assertEquals(FileUserInfoManager.getInstance().getLastUser().getNickname(),
                ((EditText) a.findViewById(R.id.gm_useraccount_et)).getText().toString());
        click(a, R.id.gm_login_et);
        await(() -> code(110) != null && code(113) != null && a.isFinishing());
        // The last /gm/login/token request must carry the saved token as login_token, so the
        // prefilled account logs in by token rather than by password.
        List<LocalServer.Req> sent = server().requests("/gm/login/token");
        assertEquals(saved, sent.get(sent.size() - 1).param("login_token"));
    }

    @Test
    public void loginTypeGridPutsLastLoginTypeFirst() {
        start();
        guest();
        LoginActivity a = toMain();
        GridView grid = a.findViewById(R.id.gm_login_gv);
        // The grid fills asynchronously. After a guest login, the fastlogin type must sit at
        // position 0, and it carries level 0.
        await(() -> grid.getAdapter().getCount() > 1
                && "fastlogin".equals(((LoginItemInfo) grid.getAdapter().getItem(0)).getLoginCode()));
        assertEquals(0, ((LoginItemInfo) grid.getAdapter().getItem(0)).getLevel());
        // the pinned type logs in again with the saved token behind the loading-login dialog
        grid.performItemClick(null, 0, 0);
        // Right after the click, the latest dialog must be the showing loading-login dialog; once
        // the login finishes, it must be dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof OnlyLoadingLoginDialog && loading.isShowing());
        await(() -> code(110) != null && a.isFinishing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void googleAndLineSignInCancelledLeavesTheLoginScreen() {
        start();
        LoginActivity a = openLogin();
        await(() -> shown(a) instanceof SpecialLoginFragment);
        // Number of third-party login requests before the clicks. It must be unchanged at the end,
        // which proves a cancelled sign-in sends nothing to the server.
        int third = server().requests("/gm/login/third").size();
        // Each pair is a button id and the request code its sign-in activity must be started with.
        Object[][] buttons = {{R.id.tv_login_by_google, 9001}, {R.id.tv_login_by_line, 20000}};
        for (Object[] b : buttons) {
            while (shadowOf(a).getNextStartedActivityForResult() != null) ; // drop earlier starts
            click(a, (Integer) b[0]);
            // A one-element array lets the await lambda keep the intent it finds, since a lambda
            // can only capture effectively final locals.
            ShadowActivity.IntentForResult[] sent = new ShadowActivity.IntentForResult[1];
            await(() -> (sent[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
            assertEquals(b[1], sent[0].requestCode);
            // The sign-in intent resolves to the stub activity. It is answered with
            // RESULT_CANCELED and no data, and the looper is then idled so the result is handled
            // before the next button.
            assertEquals(CancelledSignInActivity.class.getName(), sent[0].intent.getComponent().getClassName());
            shadowOf(a).receiveResult(sent[0].intent, Activity.RESULT_CANCELED, null);
            idle();
        }
        assertTrue(shown(a) instanceof SpecialLoginFragment);
        assertFalse(a.isFinishing());
        assertNull(code(110));
        assertEquals(third, server().requests("/gm/login/third").size());
    }

    /**
     * Opens the saved-accounts popup from the arrow beside the account field and returns its list.
     * The popup is taken as the application's latest popup window, so this must run right after
     * the click.
     */
    private static ListView dropdown(LoginActivity a) {
        click(a, R.id.gm_useraccount_pull);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.fragment_login_username_select_list);
    }

    @Test
    public void pickingAndDeletingSavedAccountsInDropdown() {
        start();
        // Two users are saved in order, and the list shows the later one first. As the clicks
        // below show, position 1 is "first" and position 0 is the guest.
        FileUserInfoManager.getInstance().saveUser(new User("1", "first", "t1"));
        FileUserInfoManager.getInstance().saveUser(new User("2", "", "t2")); // a guest has no nickname
        LoginActivity a = toMain();
        EditText account = a.findViewById(R.id.gm_useraccount_et);
        ListView list = dropdown(a);
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("first", account.getText().toString());
        list = dropdown(a);
        list.getAdapter().getView(0, null, list).performClick();
        // The guest's nickname is empty, so picking it fills the account field with its id "2"
        // instead.
        assertEquals("2", account.getText().toString());
        list = dropdown(a);
        // Deleting the guest at position 0 takes effect only after the confirm dialog's positive
        // button. One user is then left, and the field still shows "first".
        list.getAdapter().getView(0, null, list).findViewById(R.id.gm_item_user_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<User> users = FileUserInfoManager.getInstance().getUserList();
        assertEquals(1, users.size());
        assertEquals("first", users.get(0).getNickname());
        assertEquals(a.getString(R.string.gm_login_delete_account_succ), ShadowToast.getTextOfLatestToast());
        assertEquals("first", ((EditText) a.findViewById(R.id.gm_useraccount_et)).getText().toString());
    }

    @Test
    public void transportErrorOpensErrorScreenAndItsLinkTheAccountList() {
        start();
        guest();
        LoginActivity a = toMain();
        // A path in LocalServer.failing makes its requests fail at transport level. The set is
        // static, so the path is removed in finally.
        LocalServer.failing.add("/gm/login/token");
        try {
            click(a, R.id.gm_login_et);
            await(() -> shown(a) instanceof LoginErrorFragment);
        } finally {
            LocalServer.failing.remove("/gm/login/token");
        }
        // The error screen's link leads to UserAccountListFragment. It can be checked right after
        // click(), because click() idles the looper.
        click(a, R.id.gm_goto_account_list);
        assertTrue(shown(a) instanceof UserAccountListFragment);
    }

    @Test
    public void termsPageFollowsLanguage() {
        // The default locale is process-wide, so the old value is kept here and restored in
        // finally.
        Locale old = Locale.getDefault();
        try {
            Locale.setDefault(Locale.KOREA);
            start();
            LoginActivity a = toMain();
            // With the Korean locale, this link opens LoginTipsFragment, whose WebView loads the
            // user-agreement page.
            click(a, R.id.tv_ko2_gm_account_xieyiyinsi);
            assertEquals("https://home.game-publisher.example/terms_yhxy.html", loadedTerms(a));
            // The locale changes while the terms screen is open. After closing back to
            // LoginMainFragment, the other link loads the Japanese privacy page, so the page is
            // chosen from the default locale at click time.
            Locale.setDefault(Locale.JAPAN);
            click(a, R.id.gm_tip_login_close);
            assertTrue(shown(a) instanceof LoginMainFragment);
            assertEquals(View.VISIBLE, a.findViewById(R.id.gm_account_xieyiyinsi_ll).getVisibility());
            click(a, R.id.tv2_gm_account_xieyiyinsi);
            assertEquals("https://dl.sdk-vendor.example/terms/privacy_ja.html", loadedTerms(a));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void faqOpensFromNormalQuestionActivity() {
        start();
        LoginActivity a = toMain();
        // The link starts NormalQuestionActivity, which shows CommonProblemsFragment; its FAQ list
        // fills asynchronously, hence the await on the adapter.
        click(a, R.id.gm_regBind_email);
        NormalQuestionActivity q = open(NormalQuestionActivity.class);
        assertTrue(shown(q) instanceof CommonProblemsFragment);
        ListView list = q.findViewById(R.id.gm_faq_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    // ---------------------------------------------------------------- helpers

    private void start() {
        // The callback is set before the wait, because code 100 is only seen through got. Users
        // are cleared only after init, so that whatever init saves is also removed.
        Activity main = startApp();
        GMSDK.initMainActivity(main);
        GMSDK.setCallBack(got::add);
        await(() -> code(100) != null);
        clearUsers();
    }

    /**
     * Returns the first message with this what, or null. If a code arrives twice, only the
     * earliest is seen.
     */
    private Message code(int what) {
        for (Message m : got) if (m.what == what) return m;
        return null;
    }

    /** A guest login made before the screens open; its user is saved. */
    private String guest() {
        // Runs a guest login before any screen opens and waits until its user is saved. got is
        // then cleared so that this login's messages cannot satisfy later code() checks.
        GmHttpManager.doFastLogin(RuntimeEnvironment.getApplication(), new HttpRequestCallback());
        await(() -> FileUserInfoManager.getInstance().getLastUser() != null);
        got.clear();
        return FileUserInfoManager.getInstance().getLastUser().getToken();
    }

    private LoginActivity openLogin() {
        // doLogin only asks for the activity; open() finds that request and builds the activity
        // from it.
        GMSDK.doLogin();
        return open(LoginActivity.class);
    }

    /** The login screen with the account form (LoginMainFragment), through the first screen's link. */
    private LoginActivity toMain() {
        LoginActivity a = openLogin();
        await(() -> shown(a) instanceof SpecialLoginFragment);
        // The first screen's account link replaces SpecialLoginFragment with the account form.
        click(a, R.id.tv_accout_regbind);
        await(() -> shown(a) instanceof LoginMainFragment);
        return a;
    }

    private <T extends Activity> T open(Class<T> type) {
        // started() gives the intent the app asked to start, or null. The assertion message names
        // the class that was not started.
        Intent intent = started(type);
        assertTrue(type.getSimpleName() + " started", intent != null);
        T activity = launch(type, intent);
        // Idling after launch lets posted work and fragment transactions finish before callers
        // look at the screen.
        idle();
        return activity;
    }

    /**
     * Idles first so pending fragment transactions are committed, then returns whatever fragment
     * sits in the content container.
     */
    private static Fragment shown(FragmentActivity a) {
        idle();
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void click(Activity a, int id) {
        // The looper is idled after the click, so work posted by the click handler has run before
        // the caller asserts.
        a.findViewById(id).performClick();
        idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String loadedTerms(LoginActivity a) {
        // Waits until the terms fragment is showing, then returns the last URL loaded into its
        // WebView.
        await(() -> shown(a) instanceof LoginTipsFragment);
        return shadowOf((WebView) a.findViewById(R.id.yonghu)).getLastLoadedUrl();
    }
}
