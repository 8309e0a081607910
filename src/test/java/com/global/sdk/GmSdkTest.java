/*
 * Sends script messages to MainActivity and checks what the GM SDK does with them against the
 * local server's GmRoutes. Each test starts with ModoUtil.initsucc cleared and
 * GmRoutes.onlyFastLogin set, and the flag is cleared again afterwards. login() starts the app,
 * waits for init, asks for loginAccessToken, runs the LoginActivity that was started and returns
 * the accessToken from the N2J answer. Tests then check server records such as tokens, accounts,
 * spots and events, the status of each message, and the activities and dialogs opened.
 */
package com.global.sdk;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.galtevex.kr.gp.Harness;
import com.galtevex.kr.gp.MainActivity;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.LoginActivity;
import com.global.sdk.ui.NewH5Activity;
import com.global.sdk.ui.NormalQuestionActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.sdk.contents.ModoUtil;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.GmRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GM SDK as the script reaches it through MainActivity, against the local server. */
public class GmSdkTest extends Harness {

    @Before
    public void freshProcess() {
        // static state of a new process: the GM SDK is not initialised yet
        ModoUtil.initsucc = false;
        // Set for every test here and cleared in restore(), so other test classes see GmRoutes
        // with the flag off.
        GmRoutes.onlyFastLogin = true;
    }

    @After
    public void restore() {
        GmRoutes.onlyFastLogin = false;
    }

    /** Starts the app, waits for the GM SDK's init, and logs in as the script does; returns the token. */
    private static String login() {
        startApp();
        await(() -> ModoUtil.initsucc);
        script("loginAccessToken", "{}");
        Intent intent = started(LoginActivity.class);
        assertNotNull(intent);
        // started() only reports the intent, so the LoginActivity is built from it and taken
        // through setup before the answer is read.
        Robolectric.buildActivity(LoginActivity.class, intent).setup();
        JsonObject data = n2j("loginAccessToken").getAsJsonObject("data");
        return data.get("accessToken").getAsString();
    }

    @Test
    public void loginAccessTokenEndsWithTheGmToken() {
        String token = login();
        // The server maps the returned token to the uid of a fast-login account, the same uid the
        // SDK holds as its current user.
        String uid = GmRoutes.tokens.get(token);
        assertNotNull(uid);
        assertEquals("fastlogin", GmRoutes.accounts.get(uid).type);
        assertEquals(uid, GmHttpManager.getCurrentUser().getUid());

        // the game's role after login reaches the server as the spot's extra
        script("loginAccessTokenSuccess", "{\"roleId\":\"7001\",\"roleName\":\"Hero\",\"roleServer\":\"55\",\"roleLevel\":\"3\"}");
        // Waits because the spot for this uid may arrive at the server after script() returns.
        await(() -> GmRoutes.spots.stream().anyMatch(s -> uid.equals(s.get("uid"))));
        String spot = GmRoutes.spots.stream().filter(s -> uid.equals(s.get("uid"))).findFirst().get().get("spot");
        // The spot is a JSON string whose extra object holds the role sent with
        // loginAccessTokenSuccess.
        JsonObject extra = JsonParser.parseString(spot).getAsJsonObject().getAsJsonObject("extra");
        assertEquals("7001", extra.get("roleId").getAsString());
        assertEquals("Hero", extra.get("roleName").getAsString());
    }

    @Test
    public void loginScreenLeftWithoutLoginLetsTheNextRequestOpenIt() {
        MainActivity activity = startApp();
        await(() -> ModoUtil.initsucc);
        script("loginAccessToken", "{}");
        assertNotNull(started(LoginActivity.class));
        // the player backs out of the login screen, and the game activity is back
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        script("loginAccessToken", "{}");
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void queryAccountBoundAndBindAccountAnswerTheBindState() {
        login();
        script("queryAccountBound", "{}");
        // Sending another message before reading the status checks that the first answer is still
        // found.
        script("tagModule", "{\"module\":\"bag\"}"); // another message before the answer
        assertEquals("0", status("queryAccountBound"));

        // left without binding: 702
        script("bindAccount", "{}");
        assertNotNull(started(LoginActivity.class));
        // Resuming the SDK without any login on the bind screen ends the request.
        GMSDK.onResume(GMSDK.getActivity());
        assertEquals("0", status("bindAccount"));

        // registering on the bind screen binds the guest: 701
        script("bindAccount", "{}");
        assertNotNull(started(LoginActivity.class));
        // The name is unique per run through System.nanoTime(), keeping the registration clear of
        // accounts GmRoutes already holds.
        String name = "bind" + (System.nanoTime() % 100000000);
        // The callback does nothing; the result is read through the bindAccount status and the
        // account's username.
        GmHttpManager.doRegister(name, "secret1", new HttpRequestCallback());
        assertEquals("1", status("bindAccount"));
        assertEquals(name, GmRoutes.accounts.get(GmHttpManager.getCurrentUser().getUid()).username);

        script("queryAccountBound", "{}");
        assertEquals("1", status("queryAccountBound"));
    }

    @Test
    public void gmTagEventDataReachesTheEventLog() {
        login();
        script("gmTagEventData", "{\"eventName\":\"tutorial_done\"}");
        // Waits until any event named tutorial_done is in GmRoutes.events.
        await(() -> {
            for (Map<String, String> e : GmRoutes.events) {
                if ("tutorial_done".equals(e.get("name"))) return true;
            }
            return false;
        });
    }

    @Test
    public void gmShareWithoutFacebookFails() {
        login();
        script("gmShare", "{\"shareID\":\"s1\",\"sharename\":\"n\",\"share_uname\":\"u\",\"share_server\":\"3\",\"share_code\":\"c\"}");
        assertEquals("0", status("gmShare"));
    }

    @Test
    public void playVideoWithNoFillFails() {
        login();
        script("playVideo", "{\"placementId\":\"reward_video_main\"}");
        assertEquals("0", status("playVideo"));
    }

    @Test
    public void forumOpensTheForumPage() {
        login();
        script("forum", "{}");
        assertEquals("1", status("forum"));
        Intent intent = started(NewH5Activity.class);
        // The forum url starts with the server's url followed by /gm/forum?type=1.
        assertTrue(intent.getStringExtra("url").startsWith(server().url() + "/gm/forum?type=1"));
        NewH5Activity page = Robolectric.buildActivity(NewH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(intent.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // a page whose certificate fails is not loaded, whichever button is pressed
        List<String> ssl = new ArrayList<>();
        // Feeds the page's WebViewClient a certificate error with a handler that records which of
        // proceed and cancel is called.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                ssl.add("proceed");
            }

            @Override
            public void cancel() {
                ssl.add("cancel");
            }
        }, null);
        // Even the positive button of the prompt that follows leaves only "cancel" recorded.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("cancel"), ssl);
        // The return button finishes the forum page.
        page.findViewById(R.id.webview_return).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void showConversationOpensTheServiceCenter() {
        // Needs no login: only the app's start before the message.
        startApp();
        script("showConversation", "{}");
        assertNotNull(started(NormalQuestionActivity.class));
    }

    @Test
    public void modoScoreShowsTheRatingDialog() {
        startApp();
        script("modoScore", "{}");
        // The answer is 1 and a rating AlertDialog is showing.
        assertEquals("1", status("modoScore"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
