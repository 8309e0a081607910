/*
 * Keeps the device's logged-in users as a JSON list in gm_users.json, in the GMSDK activity's
 * files directory, with the newest user first. Every read parses the file anew. saveUser and
 * removeUser read the list, drop entries with the user's uid and write the whole list back, all
 * under the instance lock so these read-modify-write steps don't interleave. With no GMSDK
 * activity there is no file: reads return an empty list and writes are skipped.
 */
package com.global.sdk.manager;

import android.content.Context;

import com.global.sdk.GMSDK;
import com.gm.wzsgdcz.sdk.model.User;
import com.gm88.gmutils.SDKLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The GM accounts logged in on this device, newest first, kept in a file of the app.
 */
public class FileUserInfoManager {
    private static final String FILE = "gm_users.json";
    private static final FileUserInfoManager INSTANCE = new FileUserInfoManager();

    public static FileUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The saved users, read from the file on each call. */
    public synchronized List<User> getUserList() {
        List<User> users = new ArrayList<>();
        File file = file();
        if (file != null && file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                // One read call fills a buffer sized to the file; n is clamped at 0 so a -1 result
                // gives an empty string, which Gson turns into null, handled below.
                int n = in.read(bytes);
                List<User> saved = new Gson().fromJson(new String(bytes, 0, Math.max(n, 0), "UTF-8"),
                        new TypeToken<List<User>>() {
                        }.getType());
                if (saved != null) {
                    users.addAll(saved);
                }
            } catch (Exception e) {
                // An unreadable or malformed file is logged and the caller gets an empty list.
                SDKLog.e("FileUserInfoManager", "read users failed: " + e);
            }
        }
        return users;
    }

    /** The most recently logged-in user, null when none is saved. */
    public User getLastUser() {
        List<User> list = getUserList();
        // Index 0 is the newest entry because saveUser inserts at the front.
        return list.isEmpty() ? null : list.get(0);
    }

    /** Puts the user first, replacing an earlier entry with the same uid. */
    public synchronized void saveUser(User user) {
        List<User> list = without(user);
        list.add(0, user);
        write(list);
    }

    public synchronized void removeUser(User user) {
        write(without(user));
    }

    private List<User> without(User user) {
        List<User> list = getUserList();
        // Walks backwards so removing an entry doesn't shift the ones still to check; every entry
        // with the uid is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getUid().equals(user.getUid())) {
                list.remove(i);
            }
        }
        return list;
    }

    private File file() {
        Context context = GMSDK.getActivity();
        return context == null ? null : new File(context.getFilesDir(), FILE);
    }

    private void write(List<User> users) {
        File file = file();
        // Without an activity there is no files directory, so nothing is written and changes are
        // lost.
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new Gson().toJson(users).getBytes("UTF-8"));
        } catch (Exception e) {
            SDKLog.e("FileUserInfoManager", "write users failed: " + e);
        }
    }
}
