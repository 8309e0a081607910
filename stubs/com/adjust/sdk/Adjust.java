// Stand-in for the Adjust attribution SDK: events are accepted and logged; there is no ad id.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Adjust {
    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "event " + event.eventToken
                + (event.currency != null ? " revenue " + event.revenue + " " + event.currency : "")
                + (event.orderId != null ? " order " + event.orderId : ""));
    }

    public static void getGoogleAdId(Context context, final OnDeviceIdsRead listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGoogleAdIdRead(null);
            }
        });
    }
}
