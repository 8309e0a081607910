/*
 * Drives MainActivity's jobs end to end. Each job starts from a script event played into the
 * engine or from an EventBus message. Each test checks what the job produces: N2J answers read
 * through status, started intents, toasts, dialogs, vibration patterns, files and requests seen by
 * the local server. The tests share the app's stored values and the server's request log, so
 * counts are taken before an action and compared after it. The EventBus test also registers this
 * instance to see which message codes the app posts in reply.
 */
package com.galtevex.kr.gp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import com.lorriria.driverlibrary.activity.ModoGameWebviewActivity;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.sdk.activity.PolicyActivity;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.util.Purchase;
import com.lorriria.sdk.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's jobs from the script message (or app message) to their result. */
public class MainJobsTest extends Harness {

    /**
     * posted collects the what codes of messages the app posts on EventBus; a copy-on-write list
     * lets posts from other threads arrive while the test reads it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> posted = new CopyOnWriteArrayList<>();

    /**
     * Idles first so any pending answers are sent, then counts every N2J message on the current
     * engine.
     */
    private static int answers() {
        idle();
        return EgretNativeAndroid.current().sent("N2J").size();
    }

    @Test
    public void roleLoginIsReportedAndItsIdsGoWithJsErrors() {
        startApp();
        // The account id set here later appears as accountId in the JS error log.
        script("modoAccountCreate", "{\"accountId\":\"acc-j11\"}");
        // Numeric fields such as roleId 1211 travel on as strings, createTime becomes roleTime in
        // the report, and sdkOpenId becomes openId in the error log.
        script("modoRoleLogin", "{\"roleId\":1211,\"roleName\":\"Hero\",\"roleServer\":\"s1\",\"roleLevel\":3,\"createTime\":\"1700000011\","
                + "\"serverId\":5,\"gameId\":\"g11\",\"channelId\":\"c11\",\"sdkOpenId\":\"op11\",\"serverIndex\":\"1\",\"vipLevel\":\"2\"}");
        // After login the game info begins with these role pairs, in this order and in
        // query-string form.
        assertTrue(ModoUtil.getmGameInfo().startsWith("&roleId=1211&roleName=Hero&roleServer=s1&roleLevel=3&createTime=1700000011"));
        // The role report is sent in the background, so the test waits for a request that carries
        // both values.
        await(() -> server().requests("/role/add").stream()
                .anyMatch(r -> "1211".equals(r.param("roleId")) && "1700000011".equals(r.param("roleTime"))));
        // role creation and level-up are only logged: no answer, report, game info or stored id
        int before = answers(), added = server().requests("/role/add").size();
        String info = ModoUtil.getmGameInfo();
        script("modoRoleCreate", "{\"roleId\":1212,\"roleName\":\"Second\",\"roleServer\":\"s2\",\"roleLevel\":1}");
        script("modoSetRoleLevel", "{\"roleId\":1211,\"roleName\":\"Hero\",\"roleServer\":\"s1\",\"roleLevel\":9}");
        assertEquals(before, answers());
        assertEquals(info, ModoUtil.getmGameInfo());
        // The stored role id stays 1211 from login; role creation does not replace it with 1212.
        assertEquals("1211", SPUtil.getInstance(app).getString("mRoleId"));
        // Module and layer tags produce no answer, but they travel with later JS errors, as the
        // message check below shows.
        script("tagModule", "{\"module\":\"bag\"}");
        script("tagLayerList", "{\"layerList\":[\"main\",\"shop\"]}");
        // The JS error goes straight into the engine interface; its text ends the message the app
        // logs to the server.
        EgretNativeAndroid.current().deliver("@onJSError", "j11 boom");
        await(() -> server().logs.stream().anyMatch(m -> m.get("msg").endsWith("j11 boom")));
        Map<String, String> log = server().logs.stream().filter(m -> m.get("msg").endsWith("j11 boom")).findFirst().get();
        assertEquals("acc-j11", log.get("accountId"));
        assertEquals("op11", log.get("openId"));
        assertEquals("1211", log.get("roleId"));
        assertEquals("c11", log.get("channelId"));
        assertEquals("g11", log.get("gameId"));
        assertTrue(log.get("msg").contains("\"module\":\"bag\"") && log.get("msg").contains("\"shop\""));
        // No new role report has arrived since login, so role creation and level changes did not
        // report.
        assertEquals(added, server().requests("/role/add").size());
    }

    @Test
    public void agreementIsQueriedAgreedAndShown() {
        startApp();
        // Before any agreement the query answers -1.
        script("modoQueryAppAgreement", null);
        assertEquals("-1", status("modoQueryAppAgreement"));
        script("modoAgreeAppAgreement", "{\"agree\":1}");
        assertEquals("1", status("modoAgreeAppAgreement"));
        script("modoQueryAppAgreement", null);
        assertEquals("1", status("modoQueryAppAgreement"));
        for (int button : new int[]{R.id.modo_policy_confirm, R.id.modo_policy_cancel}) {
            script("modoShowAppAgreement", null);
            Intent shown = started(PolicyActivity.class);
            assertNotNull("not started", shown);
            // Robolectric only records the started intent, so the policy page is built from that
            // intent by hand.
            PolicyActivity page = Robolectric.buildActivity(PolicyActivity.class, shown).setup().get();
            page.findViewById(button).performClick();
            assertTrue(page.isFinishing());
            // The show answer follows the clicked button, even after the earlier agreement:
            // confirm gives 1 and cancel gives -1.
            assertEquals(button == R.id.modo_policy_confirm ? "1" : "-1", status("modoShowAppAgreement"));
        }
    }

    @Test
    public void oneShareSharesTextOrFetchedImageAndMoreShareOnlyRecords() {
        startApp();
        // contentType 2 shares the content as text.
        script("oneShare", "{\"shareType\":\"SYSTEM\",\"contentType\":2,\"shareContent\":\"https://game.example/invite\",\"shareTitle\":\"Invite\"}");
        assertEquals("success", status("oneShare"));
        // started drops earlier intents until it reaches the chooser; the shared intent sits
        // inside the chooser as EXTRA_INTENT.
        Intent text = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals("https://game.example/invite", text.getStringExtra(Intent.EXTRA_TEXT));

        // Robolectric's media store files the image as item 1; its bytes go to a stream here
        Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(stored, bytes);
        // Counts earlier fetches so that the next share can be shown to fetch the image exactly
        // once.
        int fetched = server().requests("/resource/share.png").size();
        script("oneShare", "{\"shareType\":\"SYSTEM\",\"contentType\":1,\"shareContent\":\"" + server().url() + "/resource/share.png\"}");
        assertEquals("success", status("oneShare"));
        assertEquals(fetched + 1, server().requests("/resource/share.png").size());
        Intent image = started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", image.getType());
        // The chooser streams the media store item the image was written to.
        assertEquals(stored, image.getParcelableExtra(Intent.EXTRA_STREAM));
        // Non-empty bytes show that the fetched image was really written into the store.
        assertTrue(bytes.size() > 0);

        // The server has no such image, so the fetch fails and the share answers fail.
        script("oneShare", "{\"shareType\":\"SYSTEM\",\"contentType\":1,\"shareContent\":\"" + server().url() + "/resource/none.png\"}");
        assertEquals("fail", status("oneShare"));
        // the media store cannot take the image (item 2): the share fails
        shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                new OutputStream() {
                    @Override
                    public void write(int b) {
                    }

                    // write accepts every byte and only close fails, so the failure comes when the
                    // app finishes storing the image.
                    @Override
                    public void close() throws IOException {
                        throw new IOException("storage full");
                    }
                });
        script("oneShare", "{\"shareType\":\"SYSTEM\",\"contentType\":1,\"shareContent\":\"" + server().url() + "/resource/share.png\"}");
        assertEquals("fail", status("oneShare"));
        // After the storage failure no chooser is started; the earlier chooser was already taken
        // by started above.
        assertNull(started(i -> Intent.ACTION_CHOOSER.equals(i.getAction())));

        int before = answers();
        script("oneShare", "{\"shareType\":\"FACEBOOK\",\"contentType\":2,\"shareContent\":\"https://game.example/invite\"}");
        // A FACEBOOK share only shows the share tip toast.
        assertEquals(app.getString(R.string.share_tip), ShadowToast.getTextOfLatestToast());
        script("moreShare", "{\"shareType\":[\"SYSTEM\",\"FACEBOOK\"],\"contentType\":2,\"shareContent\":\"https://game.example/invite\"}");
        // Neither the FACEBOOK share nor moreShare sends an N2J answer.
        assertEquals(before, answers());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vibrateAnswersAndLoadingMessageToasts() {
        MainActivity activity = startApp();
        Vibrator vibrator = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        script("modoVibrateLong", null);
        assertEquals("1", status("modoVibrateLong"));
        // The long vibration uses the pattern 500 then 3000, and the short one 100 then 500; both
        // answer 1.
        assertArrayEquals(new long[]{500, 3000}, shadowOf(vibrator).getPattern());
        script("modoVibrateShort", null);
        assertEquals("1", status("modoVibrateShort"));
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());
        script("showLoadingMsg", "{\"title\":\"t\",\"msg\":\"Loading the map\"}");
        // Only the msg field is checked in the toast.
        assertEquals("Loading the map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameVideoIsFoundDownloadedRefusedAndPlayed() {
        MainActivity activity = startApp();
        // Granting write permission lets the download reach storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        script("modoLoadGameVideo", "{\"path\":\"/resource/video/opening.mp4\"}");
        // This clip answers 1 without any request to the server, so it is found without
        // downloading.
        assertEquals("1", status("modoLoadGameVideo"));
        assertTrue(server().requests("/resource/video/opening.mp4").isEmpty());

        script("modoLoadGameVideo", "{\"path\":\"/resource/video/intro.mp4\"}");
        assertEquals("1", status("modoLoadGameVideo"));
        String folder = PreloadUtil.preloadPath + MainActivity.mGameDomain.replace("://", "/");
        File clip = new File(folder + "/resource/video/intro.mp4");
        // The download runs in the background, so the test waits for the file.
        await(clip::isFile);

        script("modoLoadGameVideo", "{\"path\":\"/resource/video/missing.mp4\"}");
        // A clip the server lacks answers 0.
        assertEquals("0", status("modoLoadGameVideo"));
        int probes = server().requests("/resource/video/intro.mp4").size();
        // The fragment is never sent over HTTP, so the server sees a request for intro.mp4, while
        // the path as a whole climbs out of the folder.
        script("modoLoadGameVideo", "{\"path\":\"/resource/video/intro.mp4#/../../../../../../escaped.mp4\"}");
        assertEquals("0", status("modoLoadGameVideo"));
        assertEquals(probes + 1, server().requests("/resource/video/intro.mp4").size()); // found, then refused
        // Nothing was written beside the preload folder, where the climbing path would end.
        assertFalse(new File(new File(PreloadUtil.preloadPath).getParentFile(), "escaped.mp4").exists());

        // An already downloaded clip answers 1 again.
        script("modoLoadGameVideo", "{\"path\":\"/resource/video/intro.mp4\"}");
        assertEquals("1", status("modoLoadGameVideo"));
        script("modoPlayGameVideo", "{\"path\":\"/resource/video/intro.mp4\"}");
        // The player is started for a result, which the app relays back to the script.
        Intent play = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayGameVideoActivity.class.getName(), play.getComponent().getClassName());
        // The downloaded clip is passed with IS_SDK_EXISTS true and IS_RES_EXISTS false, unlike
        // play in AppStartTest, which streams with both false.
        assertTrue(play.getBooleanExtra("IS_SDK_EXISTS", false));
        assertFalse(play.getBooleanExtra("IS_RES_EXISTS", true));
        shadowOf(activity).receiveResult(play, PlayGameVideoActivity.PLAY_PASS, null);
        // The player's result code is answered as its decimal string.
        assertEquals(String.valueOf(PlayGameVideoActivity.PLAY_PASS), status("modoPlayGameVideo"));
    }

    @Test
    public void openUrlOpensInAppPageOrExternalViewAndReloadRelaunches() {
        MainActivity activity = startApp();
        String page = server().url() + "/page/news";
        script("openUrl", "{\"url\":\"" + page + "\",\"isExternal\":false}");
        // isExternal false opens the in-app web page, with the URL passed as the url extra.
        assertEquals(page, started(ModoGameWebviewActivity.class).getStringExtra("url"));
        script("openUrl", "{\"url\":\"https://game.example/news\",\"isExternal\":true}");
        // isExternal true hands the URL to an ACTION_VIEW intent instead.
        Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("https://game.example/news", view.getDataString());
        script("reloadGame", null);
        assertTrue(activity.isFinishing());
        Intent relaunch = started(MainActivity.class);
        // reloadGame finishes this activity and relaunches MainActivity with CLEAR_TOP set.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void exitGameAndModoExitAppExit() {
        // Each event needs its own startApp, since each one calls System.exit and finishes the
        // activity it ran on.
        for (String event : new String[]{"exitGame", "modoExitApp"}) {
            MainActivity activity = startApp();
            assertTrue("no exit", exits(() -> script(event, null)));
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Registered only during the EventBus test; it records the code of each Message the app posts.
     */
    @Subscribe
    public void onMessage(Message msg) {
        posted.add(msg.what);
    }

    /**
     * Posts a Message with the given code and payload, then idles so main-thread subscribers run
     * before the caller checks anything.
     */
    private static void post(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
        idle();
    }

    @Test
    public void eventBusMessagesHaveTheServerVerifyPurchasesAndOpenRating() throws Exception {
        MainActivity activity = startApp();
        // Registering here lets the app's replies reach onMessage; the finally block unregisters
        // so later tests are not affected.
        EventBus.getDefault().register(this);
        try {
            // the server has no store key: it refuses the purchase, and 16 follows
            String json = "{\"orderId\":\"GPA.11\",\"productId\":\"gp_item_1\",\"developerPayload\":\"MO-j11-pay\"}";
            // A Base64 signature the server cannot verify, so the purchase is refused.
            String sig = Base64.getEncoder().encodeToString("store signature".getBytes());
            post(3, new Purchase(json, sig));
            await(() -> posted.contains(16));
            // The refusal must not also post 9.
            assertFalse(posted.contains(9));
            assertEquals("purchase verification failed", ShadowToast.getTextOfLatestToast());
            // Cleared so that the offline run below is judged by its own 16.
            posted.clear();
            // With the server unreachable, message 3 also ends in 16.
            offline(() -> {
                post(3, new Purchase(json, sig));
                await(() -> posted.contains(16));
            });

            // The subscription JSON carries no developerPayload, and the request below carries
            // this stored order id instead.
            SPUtil.getInstance(activity).putString("orderUuid", "MO-j11-sub");
            String sub = "{\"orderId\":\"GPA.12\",\"productId\":\"gp_month_card\"}";
            post(2, new Purchase(sub, sig));
            await(() -> server().requests("/order/success/google").stream().anyMatch(r -> "MO-j11-sub".equals(r.param("orderUuid"))));

            // The store jump turns on once the app has fetched the server config, which has
            // language ko by default.
            await(ModoUtil::isJumpToGoogleStore);
            // Cleared so that started finds only the market intent that message 17 opens.
            shadowOf(app).clearNextStartedActivities();
            post(17, null);
            assertEquals("market://details?id=" + app.getPackageName(),
                    started(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
            server().modoConfig.put("language", "cn");
            // Re-running init with the same appid and area refetches the config; with language cn
            // the store jump turns off, and 17 then opens nothing.
            ModoUtil.init(app, ModoUtil.getAppid(), ModoUtil.getmArea(), null);
            await(() -> !ModoUtil.isJumpToGoogleStore());
            post(17, null);
            assertNull(shadowOf(app).getNextStartedActivity());

            // Message 4 calls System.exit and finishes the activity.
            assertTrue("no exit", exits(() -> post(4, null)));
            assertTrue(activity.isFinishing());
        } finally {
            // modoConfig is shared by the whole server, so ko is restored for the tests that
            // follow.
            server().modoConfig.put("language", "ko");
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void loadingProgressLogAndEngineErrors() {
        MainActivity activity = startApp();
        script("runProgress", "{\"total\":10,\"cur\":4,\"proText\":\"\",\"tipText\":\"\"}");
        // 4 of 10 puts the bar at 70, not 40, so its value is not simply cur over total.
        assertEquals(70, ((ProgressBar) activity.findViewById(R.id.progress_pb)).getProgress());
        // closeLoading fills the bar to 100 and hides the loading view.
        script("closeLoading", null);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress_pb)).getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        EgretNativeAndroid.current().deliver("LOG", "{\"logLvl\":\"warn\",\"text\":\"j11 low memory\"}");
        // A LOG message is kept in the console log as level:text.
        assertTrue(ConsoleLogUtil.getLogs().contains("warn:j11 low memory"));

        // Each engine error code maps to its own string, shown as the message of a dialog.
        String[][] errors = {{"load", app.getString(R.string.load_error)}, {"start", app.getString(R.string.start_error)},
                {"stopRunning", app.getString(R.string.stopRunning_error)}};
        for (String[] error : errors) {
            EgretNativeAndroid.current().deliver("@onError", "{\"error\":\"" + error[0] + "\"}");
            // Idles so the dialog is shown before it is inspected.
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(error[1], shadowOf(dialog).getMessage().toString());
        }
    }
}
