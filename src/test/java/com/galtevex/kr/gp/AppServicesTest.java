/*
 * Checks the background services running once the app is up and the update request. The crash
 * handler must be the default handler and must schedule a restart alarm for MainActivity. A lost
 * network must raise a toast. The init probe must log the expected Adjust events when the server
 * fails its pages. The update request must return the server's AppUpdateBean and send the version
 * code as clid.
 */
package com.galtevex.kr.gp;

import android.app.AlarmManager;
import android.app.Application;
import android.net.ConnectivityManager;

import com.galtevex.kr.gp.adjust.AdjustUtil;
import com.galtevex.kr.gp.checkNetwork.CheckInitHttp;
import com.galtevex.kr.gp.crash.CrashHandler;
import com.galtevex.kr.gp.http.BaseHttp;
import com.galtevex.kr.gp.init.UpdateHttp;
import com.galtevex.kr.gp.update.AppUpdateBean;
import com.lorriria.sdk.bean.ModoBaseJson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;
import okhttp3.Dispatcher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The small services MyApplication starts, and the update request. */
public class AppServicesTest extends Harness {

    /**
     * The Robolectric application, which AppStartTest shows is the same object as MyApplication's
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void crashHandlerSchedulesMainActivityRestart() {
        // The singleton must already be the default handler, installed at app start; otherwise the
        // direct call below would exercise a handler the app never uses.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // Called directly rather than by throwing, so the test thread survives the crash.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("crash"));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The alarm may be set after queued main-looper work, so the test polls for it instead of
        // checking once.
        await(() -> alarms.peekNextScheduledAlarm() != null);
        // The scheduled PendingIntent's saved intent must point at MainActivity, which is how the
        // restart happens.
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void netRequestToastsWhenNetworkIsLost() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // At least one callback must be registered by the app, or the loop below would fire
        // nothing and the toast check would fail for an unrelated reason.
        assertFalse(shadowOf(cm).getNetworkCallbacks().isEmpty());
        // With no active network info, the app finds no connection when the callbacks fire.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        // Compared against the string resource, so the check holds in any locale the resources
        // supply.
        assertEquals(app.getString(R.string.tips_check_net), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects, in logged order, every message written under the Adjust tag.
     */
    private static List<String> adjustEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) events.add(item.msg);
        return events;
    }

    @Test
    public void checkInitHttpReportsEnableOrDisableByProbeAnswer() {
        // the probes MyApplication started, this test's and earlier ones', have all answered and logged
        Dispatcher dispatcher = BaseHttp.getOkHttpClient().dispatcher();
        // Earlier probes share this OkHttp client; waiting until nothing is running or queued
        // keeps their late log lines from landing after the clear below.
        await(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        // From here on, only this probe's events are in the log.
        ShadowLog.clear();
        // LocalServer.failing is static, so these paths stay failing for every request until they
        // are removed in the finally block.
        LocalServer.failing.add("/");
        LocalServer.failing.add("/index.html");
        try {
            // Constructing CheckInitHttp is enough to start the probe; no other call is made.
            new CheckInitHttp(new AdjustUtil());
            // containsAll ignores order, since the three events may be logged in any sequence.
            await(() -> adjustEvents().containsAll(List.of("event ng9pfl", "event 8m8nl9", "event u02i1o")));
            // With these pages failing, neither of the other two events may appear.
            assertFalse(adjustEvents().contains("event w7yf3q") || adjustEvents().contains("event 3nulj2"));
        } finally {
            LocalServer.failing.remove("/");
            LocalServer.failing.remove("/index.html");
        }
    }

    @Test
    public void updateHttpBringsAppUpdateBean() {
        // Holds the bean the callback delivers; await polls it until it is set.
        AtomicReference<AppUpdateBean> bean = new AtomicReference<>();
        // The second argument is the version code the app sends; the last assertion shows it
        // travels as the clid parameter.
        UpdateHttp.getUpdate("com.galtevex.kr.gp", 1000001, new Callback<ModoBaseJson<AppUpdateBean>>() {
            @Override
            public void onResponse(Call<ModoBaseJson<AppUpdateBean>> call, Response<ModoBaseJson<AppUpdateBean>> response) {
                bean.set(response.body().getData());
            }

            @Override
            public void onFailure(Call<ModoBaseJson<AppUpdateBean>> call, Throwable t) {
                // A transport failure becomes an AssertionError, which surfaces while await runs
                // the looper instead of leaving the wait to time out.
                throw new AssertionError(t);
            }
        });
        await(() -> bean.get() != null);
        // The server reports 1001001, above the 1000001 sent, and marks the update as needed.
        assertEquals(1001001, bean.get().versionCode);
        assertTrue(bean.get().isUpdate);
        // The apk URL is built on the local server's own address.
        assertEquals(server().url() + "/apk/app.apk", bean.get().apkUrl);
        List<LocalServer.Req> asked = server().requests("/android/apk/info");
        // The last request is used because app start or earlier tests may also have asked for this
        // path.
        assertEquals("1000001", asked.get(asked.size() - 1).param("clid"));
    }
}
