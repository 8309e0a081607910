/*
 * Reads the ini asset once into a flat map keyed section.key and serves getters over it.
 * getInstance calls load with the current activity on every call, but load returns at once after a
 * successful read or while there is no activity, and a failed read leaves the flag unset so the
 * next call tries again.
 */
package com.global.sdk.util;

import android.content.Context;

import com.global.sdk.GMSDK;
import com.gm88.gmutils.SDKLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK settings shipped with the app in assets/gm_config.ini ([section] and key=value lines).
 */
public class ConfigManager {
    private static final String FILE = "gm_config.ini";
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<String, String> values = new HashMap<>();
    private boolean loaded;

    public static ConfigManager getInstance() {
        INSTANCE.load(GMSDK.getActivity());
        return INSTANCE;
    }

    public synchronized void load(Context context) {
        if (loaded || context == null) {
            return;
        }
        String section = "";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // A [name] line sets the section for the lines after it; lines before any section
                // get an empty section, so a=1 there is stored under .a.
                if (line.startsWith("[") && line.endsWith("]")) {
                    section = line.substring(1, line.length() - 1).trim();
                } else if (!line.startsWith(";") && !line.startsWith("#") && line.contains("=")) {
                    // Only the first = splits, so a value may itself contain =; e.g. under [sdk],
                    // game_id = 12 is stored as sdk.game_id with value 12, and a later duplicate
                    // key replaces the earlier one.
                    int i = line.indexOf('=');
                    values.put(section + "." + line.substring(0, i).trim(), line.substring(i + 1).trim());
                }
            }
            loaded = true;
        } catch (Exception e) {
            SDKLog.e("ConfigManager", "read " + FILE + " failed: " + e);
        }
    }

    /** The value under [section] key, "" when absent. */
    public String getValue(String section, String key) {
        String v = values.get(section + "." + key);
        return v == null ? "" : v;
    }

    public String getSDKVersion() {
        return getValue("sdk", "version");
    }

    public String getReleaseId() {
        return getValue("sdk", "release_id");
    }

    public String getGameId() {
        return getValue("sdk", "game_id");
    }

    /** Auto-test builds toast each login choice. */
    public boolean autoTestStatus() {
        // Only the exact value 1 turns it on; an absent key reads as "" and so as off.
        return "1".equals(getValue("sdk", "auto_test"));
    }

    /** The Play Console public key purchases are verified with. */
    public String getGoogle_billing() {
        return getValue("google", "billing_key");
    }

    /** The push token this device registered, "" when it has none. */
    public String getFcmToken() {
        // Read from the shared preferences, not from the ini file.
        Context context = GMSDK.getActivity();
        return context == null ? "" : context.getSharedPreferences("gm_sdk", Context.MODE_PRIVATE).getString("fcm_token", "");
    }
}
