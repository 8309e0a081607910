/*
 * Keeps the accounts that have logged in, most recent first, as one JSON list in SPUtil. The first
 * getInstance loads the stored list, or starts an empty one when nothing can be parsed, and later
 * calls reuse that instance. addToHistory edits the list in memory and writes it back at once.
 */
package com.lorriria.sdk.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lorriria.sdk.bean.ModoUserList;
import com.lorriria.sdk.bean.ModoUserinfo;

import java.util.Iterator;

/**
 * 登录过的账号（最近的在前），存在 SPUtil 的 history_account 下。
 */
public class AccountHistoryUtil {
    private static final String KEY = "history_account";
    private static AccountHistoryUtil sInstance;
    private final Context mContext;
    private ModoUserList mList;

    private AccountHistoryUtil(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to the
        // activity that created it.
        mContext = context.getApplicationContext();
        mList = new Gson().fromJson(SPUtil.getInstance(mContext).getString(KEY), ModoUserList.class);
        if (mList == null) {
            mList = new ModoUserList();
        }
    }

    public static AccountHistoryUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AccountHistoryUtil(context);
        }
        return sInstance;
    }

    /**
     * Returns the live list; edits made through it persist only after saveHistory.
     */
    public ModoUserList getHistory() {
        return mList;
    }

    public void addToHistory(String username, String password, ModoUserinfo userinfo) {
        // The iterator's remove drops every entry with the same username without a
        // ConcurrentModificationException. Example: with [b, a] stored, adding a removes the old a
        // and then inserts at index 0, giving [a, b].
        Iterator<ModoUserinfo> it = mList.userList.iterator();
        while (it.hasNext()) {
            if (username.equals(it.next().getUsername())) {
                it.remove();
            }
        }
        userinfo.setUsername(username);
        userinfo.setPassword(password);
        mList.userList.add(0, userinfo);
        saveHistory();
    }

    public void saveHistory() {
        SPUtil.getInstance(mContext).putString(KEY, new Gson().toJson(mList));
    }
}
