// Stand-in for the native game engine: no rendering; keeps the registered script interfaces,
// records what the app sends to the script, and lets the host side deliver script messages.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    private static volatile EgretNativeAndroid sCurrent;

    public final Config config = new Config();
    private final Context mContext;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces = new HashMap<>();
    private final Map<String, List<String>> mSent = new HashMap<>();
    private FrameLayout mRoot;
    private String mUrl;

    public EgretNativeAndroid(Context context) {
        mContext = context;
        sCurrent = this;
    }

    /**
     * Always true here; the engine checks the device's OpenGL ES version.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Only stores the URL; the engine loads the game from it.
     */
    public boolean initialize(String url) {
        mUrl = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        if (mRoot == null) {
            mRoot = new FrameLayout(mContext);
        }
        return mRoot;
    }

    public synchronized void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        mInterfaces.put(name, callback);
    }

    /**
     * Records the message for sent() rather than passing it to the game script.
     */
    public synchronized void callExternalInterface(String name, String message) {
        List<String> list = mSent.get(name);
        if (list == null) {
            list = new ArrayList<>();
            mSent.put(name, list);
        }
        list.add(message);
    }

    /**
     * Empty here, like resume and exitGame; the engine pauses the game.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }

    // ---- host side (test harness) ----

    public static EgretNativeAndroid current() {
        return sCurrent;
    }

    public String url() {
        return mUrl;
    }

    /** Plays a script message into the interface registered under name. */
    public void deliver(String name, String message) {
        INativePlayer.INativeInterface callback;
        synchronized (this) {
            callback = mInterfaces.get(name);
        }
        if (callback == null) {
            throw new IllegalStateException("no interface registered: " + name);
        }
        callback.callback(message);
    }

    /** Messages sent to the script under name, in order. */
    public synchronized List<String> sent(String name) {
        List<String> list = mSent.get(name);
        return list == null ? new ArrayList<String>() : new ArrayList<>(list);
    }
}
