/*
 * Receives SDK results, with the code in msg.what and any detail in msg.obj.
 */
package com.global.sdk.manager;

import android.os.Message;

public interface GMCallback {
    void onCallBack(Message msg);
}
