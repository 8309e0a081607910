/*
 * Declares a callback that handles a runtime permission result for an activity and reports a
 * boolean outcome.
 */
package com.global.sdk.permission.requestresult;

import android.app.Activity;

import androidx.annotation.NonNull;

public interface IRequestPermissionsResult {
    boolean doRequestPermissionsResult(Activity activity, @NonNull String[] permissions, @NonNull int[] grantResults);
}
