/*
 * Singleton that loads a rewarded ad for a placement taken from the game's JSON. It reports the
 * ad's events as result codes through CallBackManager, which delivers them to the game's
 * GMCallback.
 */
package com.global.sdk;

import com.ads.stub.RewardedAds;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rewarded ads for the game: 511 shown, 512 failed, 513 closed.
 */
public class ADSDK {
    private static final ADSDK INSTANCE = new ADSDK();

    public static ADSDK getInstance() {
        return INSTANCE;
    }

    /** Shows a rewarded ad for the placement in adJson ({"placementId", "extra"}). */
    public void doShowAD(String adJson) {
        String placement;
        try {
            placement = new JSONObject(adJson).optString("placementId");
        } catch (JSONException e) {
            // Malformed JSON is treated like a missing placementId, so it falls back to the
            // configured reward unit id.
            placement = "";
        }
        if (StringUtils.isEmpty(placement)) {
            placement = ConfigManager.getInstance().getValue("ad", "reward_unit_id");
        }
        // Uses GMSDK's stored activity, so GMSDK.initMainActivity must have run first.
        RewardedAds.load(GMSDK.getActivity(), placement, new RewardedAds.Listener() {
            @Override
            public void onLoaded() {
                CallBackManager.makeCallBack(511);
            }

            @Override
            public void onFailed(String message) {
                CallBackManager.makeCallBack(512, message);
            }

            @Override
            public void onClosed() {
                CallBackManager.makeCallBack(513);
            }
        });
    }
}
