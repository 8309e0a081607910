package com.galtevex.kr.gp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import localserver.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: the local server stands in for the app's servers (its address is the app.server
 * setting), the app starts from its manifest (Robolectric creates MyApplication, then MainActivity as
 * the launcher), and the script's side of the engine stand-in plays J2N messages and reads N2J answers.
 */
@RunWith(Harness.Runner.class)
public abstract class Harness {

    /** Starts the server before Robolectric creates MyApplication, one per JVM, outside the sandbox. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            LocalServer.start();
        }

        /** Before the app is created: Retrofit takes its Android platform (callbacks on the main thread) as on a device. */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("localserver").build();
        }
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static LocalServer server() {
        return LocalServer.start();
    }

    /** Builds and sets up the activity for the intent (null: none); it is closed after the test. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts MainActivity as the launcher does and waits until it has started the engine stand-in. */
    public static MainActivity startApp() {
        EgretNativeAndroid previous = EgretNativeAndroid.current();
        MainActivity activity = launch(MainActivity.class, null);
        read = 0;
        await(() -> EgretNativeAndroid.current() != previous && EgretNativeAndroid.current().url() != null);
        return activity;
    }

    /** Plays one script request into the engine's J2N interface; data is JSON or null. */
    public static void script(String event, String data) {
        String message = "{\"event\":\"" + event + "\"" + (data == null ? "" : ",\"data\":" + data) + "}";
        EgretNativeAndroid.current().deliver("J2N", message);
        idle();
    }

    /** Waits for the next N2J answer with this event that has not been read yet and returns it. */
    public static JsonObject n2j(String event) {
        final JsonObject[] found = new JsonObject[1];
        await(() -> {
            List<String> sent = EgretNativeAndroid.current().sent("N2J");
            for (int i = read; i < sent.size(); i++) {
                JsonObject json = JsonParser.parseString(sent.get(i)).getAsJsonObject();
                if (json.has("event") && event.equals(json.get("event").getAsString())) {
                    read = i + 1;
                    found[0] = json;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The data.status of the next N2J answer with this event. */
    public static String status(String event) {
        return n2j(event).getAsJsonObject("data").get("status").getAsString();
    }

    private static int read;

    /** Runs the main looper, and lets background work (HTTP) land, until the condition holds (20 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        ShadowLooper.shadowMainLooper().idle();
    }

    /** The next activity the app started that matches, dropping the earlier ones and keeping the later; null when none. */
    public static Intent started(Predicate<Intent> match) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (match.test(i)) return i;
        }
        return null;
    }

    /** The next activity the app started of this class (see above). */
    public static Intent started(Class<?> type) {
        return started(i -> i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()));
    }

    /**
     * Runs code that may call System.exit, which would end the test run: a SecurityManager notes the call and
     * refuses it with an exception (the code's own catch, or EventBus for its subscribers, may swallow it).
     * True when System.exit was called; the previous SecurityManager is back after.
     */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            if (!exited[0]) throw e;
        } finally {
            System.setSecurityManager(previous);
        }
        return exited[0];
    }

    /** Runs code while the app's servers cannot be reached: app.server points at a closed port. */
    public static void offline(Runnable code) {
        String server = System.getProperty("app.server");
        System.setProperty("app.server", "http://127.0.0.1:1");
        try {
            code.run();
        } finally {
            System.setProperty("app.server", server);
        }
    }

    /** An installed app is signed; Robolectric's package has no signatures. */
    @Before
    public void signed() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
    }

    @After
    public void stopApp() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
        read = 0;
        if (Looper.myLooper() != null) idle();
    }
}
