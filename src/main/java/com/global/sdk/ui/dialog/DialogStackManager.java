/*
 * Holds one shared list of shown dialogs, filled by BaseDialog on show and emptied on its dismiss.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK dialogs that are showing, so they can be closed together.
 */
public class DialogStackManager {

    private static DialogStackManager mInstance;
    private final List<Dialog> dialogs = new ArrayList<>();

    public static synchronized DialogStackManager getInstance() {
        if (mInstance == null) {
            mInstance = new DialogStackManager();
        }
        return mInstance;
    }

    public void push(Dialog dialog) {
        // A dialog shown twice is listed once.
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void remove(Dialog dialog) {
        dialogs.remove(dialog);
    }

    public void finishAllDialog() {
        // Loops over a copy because a BaseDialog removes itself from the list while being
        // dismissed; clear then drops any entry that did not.
        for (Dialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
        dialogs.clear();
    }
}
