package com.global.sdk.base;

import android.os.Bundle;

import com.global.sdk.manager.GameHttpManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Analytics events. Each event has a name per sink (fb_, af_, fire_) with its parameters; with no
 * analytics SDK in the app they are reported to the SDK server's event log under the fb_ name.
 */
public class AfFbEvent {

    public static void doEvent(String fbName, String afName, String fireName, Bundle fbParams,
                               Map<String, Object> afParams, Bundle fireParams) {
        JSONObject params = afParams == null ? new JSONObject() : new JSONObject(afParams);
        GameHttpManager.logEvent(fbName, params.toString());
    }
}
