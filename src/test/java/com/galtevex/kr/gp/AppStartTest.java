/*
 * Checks the app's start and its own screens. Cached game id and language must shape the init
 * request and the engine URL. A failing init must be retried and then end in a dialog. The back
 * key must exit only on a second press within two seconds. The MainUrl, WebviewActivity and
 * PlayGameVideoActivity screens must each give their result. Every test goes through the local
 * server and Robolectric shadows, and checks what the app does rather than how.
 */
package com.galtevex.kr.gp;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorriria.driverlibrary.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and its own screens. */
public class AppStartTest extends Harness {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base path of the init request for this package; the app appends cached values to it as
     * further path pairs.
     */
    private static final String INIT = "/pack/init/packageName/com.galtevex.kr.gp";
    @Test
    public void startShowsLoadingRequestsInitWithCachedSegmentsAndStartsEngine() {
        // Confirms that SPUtil writes on this application reach the same store the app reads.
        assertSame(app, MyApplication.getContext());
        // Stored before launch so the init request can pick up the cached game id and language.
        SPUtil.getInstance(app).putString("lastTimeGameId", "7");
        SPUtil.getInstance(app).putString("LANGUAGE_CACHE", "ko");
        MainActivity activity = startApp();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
        // Exactly one init request, carrying both cached values as path segments.
        assertEquals(1, server().requests(INIT + "/lastTimeGameId/7/userLanguage/ko").size());
        // The engine URL is the server's index page, with the cached values as query parameters:
        // gameId 7 and lang ko.
        assertEquals(server().url() + "/index.html?gameId=7&lang=ko", EgretNativeAndroid.current().url());
        // The device activation report is sent in the background after start, so the test waits
        // for it.
        await(() -> !server().requests("/device/active").isEmpty());
    }

    @Test
    public void initFailureIsRetriedThenShowsNetFailDialog() {
        // Every init request fails while this path is marked.
        LocalServer.failing.add(INIT);
        try {
            // The server keeps requests across tests, so only the requests made after this count
            // are judged.
            int before = server().requests(INIT).size();
            // launch rather than startApp, because the engine never starts when init fails.
            launch(MainActivity.class, null);
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.init_fail), shadowOf(dialog).getMessage().toString());
            // Four requests from this launch: the first try and three retries, before the dialog
            // appears.
            assertEquals(4, server().requests(INIT).size() - before);
        } finally {
            // Removed in finally so that later tests' init succeeds even if an assertion above
            // fails.
            LocalServer.failing.remove(INIT);
        }
    }

    @Test
    public void backKeyTwiceWithinTwoSecondsExits() {
        MainActivity activity = launch(MainActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed and only shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(app.getString(R.string.tips_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms moves past the two-second window opened by the first press.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // Outside the window, this press counts as a first press again, so the activity keeps
        // running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        // This third press falls within two seconds of the second, so System.exit is called; exits
        // intercepts the call instead of ending the JVM.
        assertTrue("no exit", exits(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainUrlSavesUrlAndFlags() {
        MainUrl page = launch(MainUrl.class, null);
        // Clicking with an empty field only toasts, which is the one toast counted next.
        page.findViewById(R.id.begin_btn).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        String url = server().url() + "/index.html";
        ((EditText) page.findViewById(R.id.edit_url)).setText(" " + url + " ");
        page.findViewById(R.id.begin_btn).performClick();
        // Each click sets its flag to true; the native-render flag is never clicked and stays
        // false.
        page.findViewById(R.id.isShowFPS).performClick();
        page.findViewById(R.id.clearCache).performClick();
        SPUtil sp = SPUtil.getInstance(app);
        assertEquals(url, sp.getString(MainUrl.GAME_URL));
        assertTrue(sp.getBoolean(MainUrl.ISSHOWFPS) && sp.getBoolean(MainUrl.CLEARCACHE));
        assertFalse(sp.getBoolean(MainUrl.DISABLENATIVERENDER));
        // A fresh MainUrl fills the field from the stored URL.
        MainUrl again = launch(MainUrl.class, null);
        assertEquals(url, ((TextView) again.findViewById(R.id.edit_url)).getText().toString());
    }

    @Test
    public void webviewActivityOpensPageOrToastsWhenEmpty() {
        MainUrl opener = launch(MainUrl.class, null);
        String url = server().url() + "/index.html";
        // open starts the page from the opener; the intent is taken from the opener's started list
        // and launched by hand.
        WebviewActivity.open(opener, url);
        WebviewActivity page = launch(WebviewActivity.class, shadowOf(opener).getNextStartedActivity());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.my_webview)).getLastLoadedUrl());
        WebviewActivity empty = launch(WebviewActivity.class,
                new Intent(app, WebviewActivity.class).putExtra(WebviewActivity.URL, ""));
        // An empty URL loads nothing and only toasts; the earlier page added no toast, so the
        // count is 1.
        assertNull(shadowOf((WebView) empty.findViewById(R.id.my_webview)).getLastLoadedUrl());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Plays a clip through PlayGameVideoActivity. The domain points at the server so the path
     * resolves against it. A positive duration registers media info so the shadow player can
     * prepare and play; with 0 nothing is registered and playback errors. The extras select
     * network playback, and 100 ms of idling lets preparation run.
     */
    private PlayGameVideoActivity play(String path, int durationMs) {
        MainActivity.mGameDomain = server().url();
        if (durationMs > 0) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(server().url() + path)),
                    new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
        Intent intent = new Intent(app, PlayGameVideoActivity.class).putExtra("IS_RES_EXISTS", false)
                .putExtra("IS_SDK_EXISTS", false).putExtra("IS_NET_EXISTS", true).putExtra("VIDEO_PLAY_URL", path);
        PlayGameVideoActivity player = launch(PlayGameVideoActivity.class, intent);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return player;
    }

    @Test
    public void videoPlayerAnswersOkPassOrError() {
        // The clip lasts 500 ms, so another 500 ms reaches its end and the activity finishes with
        // PLAY_OK.
        PlayGameVideoActivity done = play("/resource/video/intro.mp4", 500);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(done.isFinishing());
        assertEquals(PlayGameVideoActivity.PLAY_OK, shadowOf(done).getResultCode());

        // A 60-second clip is still playing after 100 ms.
        PlayGameVideoActivity skipped = play("/resource/video/long.mp4", 60000);
        assertFalse(skipped.isFinishing());
        // A touch comes first; performClick returns true only when the pass button has a click
        // listener, and the click finishes with PLAY_PASS.
        skipped.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(skipped.findViewById(R.id.btn_pass).performClick());
        assertEquals(PlayGameVideoActivity.PLAY_PASS, shadowOf(skipped).getResultCode());

        // No media info is registered for this path, so playback errors and the activity finishes
        // with PLAY_ERROR.
        PlayGameVideoActivity broken = play("/resource/video/missing.mp4", 0);
        assertTrue(broken.isFinishing());
        assertEquals(PlayGameVideoActivity.PLAY_ERROR, shadowOf(broken).getResultCode());
    }
}
