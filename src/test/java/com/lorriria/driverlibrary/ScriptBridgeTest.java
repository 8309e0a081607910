/*
 * Checks the bridge between game script and MainActivity. Each test starts the app, sends a named
 * event with a JSON string or null through script(), and reads the reply the activity sends back
 * with n2j() or status(), both from Harness. Values cached in SPUtil before start, such as
 * LANGUAGE_CACHE, appear in later replies. The static LocalServer.loadMode switches how the game
 * is loaded and is reset in finally.
 */
package com.lorriria.driverlibrary;

import android.content.ClipboardManager;
import android.content.Context;

import com.galtevex.kr.gp.Harness;
import com.galtevex.kr.gp.MainActivity;
import com.google.gson.JsonObject;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.SPUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Script requests played into the engine's J2N interface reach MainActivity and come back as N2J. */
public class ScriptBridgeTest extends Harness {

    @Test
    public void initAnswersTheGameUrl() {
        startApp();
        script("init", null);
        JsonObject data = n2j("init").getAsJsonObject("data");
        assertEquals("success", data.get("status").getAsString());
        // The reply's url must equal the one the engine was started with.
        assertEquals(EgretNativeAndroid.current().url(), data.get("url").getAsString());
    }

    @Test
    public void doJsReadyAnswersVersionDeviceAndLanguages() {
        // the game language cached by an earlier run differs from the device's ("en")
        SPUtil.getInstance(RuntimeEnvironment.getApplication()).putString("LANGUAGE_CACHE", "de");
        // The cache is written before startApp(), so it is already in place when the app starts.
        startApp();
        script("doJsReady", null);
        JsonObject data = n2j("doJsReady").getAsJsonObject("data");
        // userLang comes from the cached game language and sysLang from the device locale, so the
        // two can differ.
        assertEquals("de", data.get("userLang").getAsString());
        assertEquals("en", data.get("sysLang").getAsString());
        assertEquals("1.1.1", data.get("appVersion").getAsString());
        assertEquals(1001001, data.get("appVersionNum").getAsInt());
        assertEquals("android", data.getAsJsonObject("equipmentInfo").get("os").getAsString());
        // functionParameters lists the calls the native side supports; setLang must be among them.
        assertTrue(data.getAsJsonArray("functionParameters").toString().contains("setLang"));
    }

    @Test
    public void modoSetLangReachesTheStore() {
        MainActivity activity = startApp();
        script("modoSetLang", "{\"language\":\"en\"}");
        // The reply status is the string "1".
        assertEquals("1", status("modoSetLang"));
        // The language is written to two stores under the same key, the bridge library's SPUtil
        // and the SDK's SPUtil, and both must hold it.
        assertEquals("en", SPUtil.getInstance(activity).getString("LANGUAGE_CACHE"));
        assertEquals("en", com.lorriria.sdk.util.SPUtil.getInstance(activity).getString("LANGUAGE_CACHE"));
        // the next doJsReady reports it as the user's language
        script("doJsReady", null);
        assertEquals("en", n2j("doJsReady").getAsJsonObject("data").get("userLang").getAsString());
    }

    @Test
    public void setClipboardDataCopiesTheText() {
        MainActivity activity = startApp();
        script("setClipboardData", "{\"content\":\"gift-code-42\"}");
        assertEquals(1, n2j("setClipboardData").getAsJsonObject("data").get("status").getAsInt());
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read back from the system clipboard service.
        assertEquals("gift-code-42", cm.getText().toString());
    }

    @Test
    public void unknownEventAnswersAnError() {
        startApp();
        script("noSuchEvent", "{}");
        // An unknown event gets a reply with an err field that names the event.
        assertTrue(n2j("noSuchEvent").get("err").getAsString().contains("noSuchEvent"));
    }

    @Test
    public void jsErrorIsAnsweredAndReported() {
        startApp();
        // The module is tagged first. The engine then delivers @onJSError; the message comes back
        // to script as onJSError, and a log entry ending with it, with platform Android, reaches
        // the server's logs.
        script("tagModule", "{\"module\":\"Main Scene, bag\"}");
        EgretNativeAndroid.current().deliver("@onJSError", "boom at main.js:1");
        assertEquals("boom at main.js:1", n2j("onJSError").getAsJsonObject("data").get("msg").getAsString());
        await(() -> server().logs.stream().anyMatch(m -> m.get("msg").endsWith("boom at main.js:1")
                && "Android".equals(m.get("platform"))));
    }

    @Test
    public void zipModeUnpacksThePackAndStartsFromIt() {
        // A static switch on the shared server, reset in finally. In zip mode the pack is unpacked
        // under PreloadUtil.preloadPath, in a folder named from the server URL with "://" replaced
        // by "/".
        LocalServer.loadMode = "zip";
        try {
            startApp();
            EgretNativeAndroid engine = EgretNativeAndroid.current();
            String host = server().url();
            // The engine still starts from the server's index.html with a gameId query, now with
            // the preload path set in its config.
            assertTrue(engine.url().startsWith(host + "/index.html?gameId="));
            assertEquals(PreloadUtil.preloadPath, engine.config.preloadPath);
            File dir = new File(PreloadUtil.preloadPath, host.replace("://", "/"));
            assertTrue(new File(dir, "index.html").isFile());
            assertTrue(new File(dir, "js/main.js").isFile());
        } finally {
            LocalServer.loadMode = "html";
        }
    }
}
