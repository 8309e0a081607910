// Stand-in for a rewarded-video ad network: there is never an ad to show (no fill).
package com.ads.stub;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class RewardedAds {
    public interface Listener {
        void onLoaded();

        void onFailed(String message);

        void onClosed();
    }

    /** Loads a rewarded ad; always answers onFailed("no fill") later on the main thread. */
    public static void load(Activity activity, String adUnitId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailed("no fill"));
    }
}
