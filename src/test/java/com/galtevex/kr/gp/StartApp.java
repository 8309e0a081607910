package com.galtevex.kr.gp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the local server, then the app from its manifest in Robolectric; plays the
 * script messages of the file -Dscript=... (one J2N JSON per line) into the engine stand-in and
 * prints every N2J answer, with the activities, dialogs and toasts the app opens.
 * Run: mvn test -Dtest=StartApp -Dscript=example-script.txt (not run by default: no "Test" in the name).
 */
public class StartApp extends Harness {

    private int n2j, dialogs, toasts;

    @Test
    public void run() throws Exception {
        String file = System.getProperty("script");
        if (file == null || file.isEmpty()) throw new IllegalArgumentException("give the script file: -Dscript=path");
        List<String> lines = Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        long quiet = Long.getLong("wait", 3000);

        print("server " + server().url());
        startApp();
        print("engine " + EgretNativeAndroid.current().url());
        report();
        for (String line : lines) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            print("J2N  " + line.trim());
            EgretNativeAndroid.current().deliver("J2N", line.trim());
            // Wait until the app has answered and stayed quiet a moment, or the wait is over.
            long end = System.currentTimeMillis() + quiet, last = 0;
            while (System.currentTimeMillis() < end && (last == 0 || System.currentTimeMillis() - last < 300)) {
                idle();
                if (report()) last = System.currentTimeMillis();
                Thread.sleep(20);
            }
        }
    }

    /** Prints what is new; true when there was something. */
    private boolean report() {
        boolean any = false;
        List<String> sent = EgretNativeAndroid.current().sent("N2J");
        for (; n2j < sent.size(); n2j++, any = true) print("N2J  " + sent.get(n2j));
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        for (Intent i; (i = shadowApp.getNextStartedActivity()) != null; any = true) {
            print("activity " + (i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())
                    + (i.getExtras() != null ? " " + i.getExtras() : "") + (i.getDataString() != null ? " " + i.getDataString() : ""));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++, any = true) {
            Dialog d = shown.get(dialogs);
            List<String> texts = new ArrayList<>();
            if (d.getWindow() != null) texts(d.getWindow().getDecorView(), texts);
            print("dialog " + d.getClass().getName() + " " + texts);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast " + ShadowToast.getTextOfLatestToast());
            any = true;
        }
        return any;
    }

    private static void texts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
        }
    }

    private static void print(String s) {
        System.out.println(s);
        System.out.flush();
    }
}
