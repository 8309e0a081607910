// Stand-in for the dueeeke video player view: a plain view that plays a url with
// android.media.MediaPlayer and reports its play state to an OnStateChangeListener.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.Surface;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * onPlayerStateChanged is never called here; dueeeke calls it when the view switches between
     * normal, full-screen and tiny-window modes.
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final SurfaceView mSurface;
    private MediaPlayer mPlayer;
    private String mUrl;
    private int mState = STATE_IDLE;
    private OnStateChangeListener mListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurface = new SurfaceView(context);
        addView(mSurface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) mPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) mPlayer.setDisplay(null);
            }
        });
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setPlayerBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    // The picture always fills the view.
    public void setScreenScaleType(int screenScaleType) {
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public void start() {
        // While a player exists a new start does nothing, so start() after pause() does not resume
        // here; dueeeke's start() resumes paused playback.
        if (mPlayer != null) return;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            setState(STATE_PLAYING);
        });
        mPlayer.setOnCompletionListener(mp -> setState(STATE_PLAYBACK_COMPLETED));
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(STATE_ERROR);
            return true;
        });
        try {
            if (mUrl.startsWith(ASSET_PREFIX)) {
                try (AssetFileDescriptor fd = getContext().getAssets().openFd(mUrl.substring(ASSET_PREFIX.length()))) {
                    mPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                }
            } else {
                mPlayer.setDataSource(getContext(), Uri.parse(mUrl));
            }
            Surface surface = mSurface.getHolder().getSurface();
            if (surface != null && surface.isValid()) mPlayer.setDisplay(mSurface.getHolder());
            setState(STATE_PREPARING);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (mPlayer != null && mState == STATE_PAUSED) {
            mPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            setState(STATE_IDLE);
        }
    }

    public void setVolume(float v1, float v2) {
        if (mPlayer != null) mPlayer.setVolume(v1, v2);
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) mListener.onPlayStateChanged(state);
    }
}
