/*
 * A VideoView whose setVolume catches any exception thrown by the player instead of passing it up.
 * When an optional callback has been set, it is told of the failure, and the stack trace is
 * printed in every case.
 */
package com.galtevex.kr.gp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;

public class ModoVideoView extends VideoView {
    /**
     * Set through setCallbackVolumeError; it may be left null, in which case failures are only
     * printed.
     */
    public interface callbackVolumeError {
        void volumeError();
    }

    private callbackVolumeError mCallbackVolumeError;

    public void setCallbackVolumeError(callbackVolumeError mCallbackVolumeError) {
        this.mCallbackVolumeError = mCallbackVolumeError;
    }

    public ModoVideoView(@NonNull Context context) {
        super(context);
    }

    public ModoVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModoVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVolume(float v1, float v2) {
        try {
            // The exception is swallowed here, so callers of setVolume never see it.
            super.setVolume(v1, v2);
        } catch (Exception e) {
            if(mCallbackVolumeError != null) {
                mCallbackVolumeError.volumeError();
            }
            e.printStackTrace();
        }
    }
}
