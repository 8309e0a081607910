/*
 * A full-screen activity that plays one game video and reports the outcome to its caller through
 * setResult. PLAY_OK is sent when playback completes or setVolume fails. PLAY_ERROR is sent on a
 * player error or below Lollipop, and PLAY_PASS when the skip button is tapped. onCreate builds
 * the video address from intent extras and MainActivity.mGameDomain, and the pause, resume and
 * destroy callbacks drive the player. The skip button stays hidden until the screen is touched: it
 * appears on touch-down and hides again three seconds after touch-up.
 */
package com.galtevex.kr.gp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.player.VideoView;
import com.lorriria.driverlibrary.preload.PreloadUtil;

/**
 * Activity for playing video.
 */
public class PlayGameVideoActivity extends Activity{
    /**
     * Result codes passed to setResult; the caller reads them in onActivityResult.
     */
    public static final int PLAY_ERROR = 0;
    public static final int PLAY_OK = 1;
    public static final int PLAY_PASS = 2;

    /**
     * Request code the caller compares against in onActivityResult to recognise this activity's
     * result.
     */
    public final static int REQUEST_CODE_PLAY_GAME_VIDEO = 1;
    private ImageButton mBtnPass;
    private ModoVideoView mPlayer;

    private boolean isResExists = true;
    private boolean isNetExists = true;
    private boolean isSdExists = false;
    private String videoPlayUrl = "";
    Uri playerUri = Uri.parse(videoPlayUrl);

    /**
     * Opens the game video player.
     */
    public static void open(Activity context, boolean isResExists, boolean isNetExists, boolean isSdExists, String videoPlayUrl) {
        // The extra keys here must match the strings read back in onCreate.
        Intent intent = new Intent(context, PlayGameVideoActivity.class);
        intent.putExtra("IS_RES_EXISTS", isResExists);
        intent.putExtra("IS_NET_EXISTS", isNetExists);
        intent.putExtra("IS_SDK_EXISTS", isSdExists);
        intent.putExtra("VIDEO_PLAY_URL", videoPlayUrl);
        context.startActivityForResult(intent, REQUEST_CODE_PLAY_GAME_VIDEO);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mBtnPass = findViewById(R.id.btn_pass);
        mBtnPass.setVisibility(View.GONE);
        mBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(PLAY_PASS);
                doFinish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            isResExists = intent.getBooleanExtra("IS_RES_EXISTS", true);
            isNetExists = intent.getBooleanExtra("IS_NET_EXISTS", true);
            isSdExists = intent.getBooleanExtra("IS_SDK_EXISTS", true);

            // An empty or missing extra keeps the current value, which starts as "".
            String tmp = intent.getStringExtra("VIDEO_PLAY_URL");
            if (!TextUtils.isEmpty(tmp)) {
                videoPlayUrl = tmp;
            }

            if (isResExists) {
                videoPlayUrl = "file:///android_asset/game" + videoPlayUrl;
            } else if (isSdExists) {
                String domain = MainActivity.mGameDomain.replace("://", "/");
                videoPlayUrl = PreloadUtil.preloadPath + domain + videoPlayUrl;
            } else if (isNetExists) {
                videoPlayUrl = MainActivity.mGameDomain + videoPlayUrl;
            } else {
                finish();
            }
        }

        // Below Lollipop no player is created, and the caller receives PLAY_ERROR at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initVideo(videoPlayUrl);
        } else {
            onPlayError();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPlayer is null whenever initVideo never ran, so each lifecycle hook checks for null
        // first.
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Every exit path sets its result code first and then comes through here.
     */
    private void doFinish(){
        finish();
    }

    private void initVideo(String url) {
        mPlayer = findViewById(R.id.player);
        mPlayer.setUrl(url);
        mPlayer.setPlayerBackgroundColor(getResources().getColor(R.color.white));
        // Center-crop scaling fills the screen and crops whatever overflows.
        mPlayer.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mPlayer.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Completion and error are the only play states handled; every other state is
                // ignored.
                if ((playState == VideoView.STATE_PLAYBACK_COMPLETED)){
                    onPlayCompleted();
                }
                if ((playState == VideoView.STATE_ERROR)){
                    onPlayError();
                }
            }
        });

        // A volume failure is reported as a normal completion, so the caller gets PLAY_OK rather
        // than PLAY_ERROR.
        mPlayer.setCallbackVolumeError(() -> onPlayCompleted());
        mPlayer.start();
    }

    private void onPlayError(){
        setResult(PLAY_ERROR);
        doFinish();
    }

    private void onPlayCompleted(){
        setResult(PLAY_OK);
        doFinish();
    }

    /**
     * Delay in milliseconds before the skip button hides; a value of zero or less turns off
     * auto-hiding.
     */
    private int showTimeoutMs = 3000;
    private long hideAtMs = 0;
    /**
     * Hides the button and cancels any pending hide, so no stale hide runs later.
     */
    public void hide() {
        if (this.isVisible()) {
            this.mBtnPass.setVisibility(View.GONE);
            this.mBtnPass.removeCallbacks(this.hideAction);
        }
    }

    public boolean isVisible() {
        return this.mBtnPass.getVisibility() == View.VISIBLE;
    }

    /**
     * A single shared Runnable, so removeCallbacks can match the instance that postDelayed queued.
     */
    private final Runnable hideAction = this::hide;

    private void hideAfterTimeout() {
        // Cancels any earlier countdown, so only the latest touch-up counts.
        this.mBtnPass.removeCallbacks(this.hideAction);
        if (this.showTimeoutMs > 0) {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Example: a release at uptime 10000 ms sets hideAtMs to 13000, and the button hides
            // then unless another touch comes first.
            this.hideAtMs = uptimeMillis + this.showTimeoutMs;
            this.mBtnPass.postDelayed(this.hideAction, this.showTimeoutMs);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While a finger is down the button stays visible with no hide pending; the countdown
        // starts only on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            mBtnPass.setVisibility(View.VISIBLE);
            mBtnPass.removeCallbacks(hideAction);
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            hideAfterTimeout();
        }
        // The event is still passed on, so the skip button and the player receive their touches.
        return super.dispatchTouchEvent(event);
    }

    protected boolean initializePlayer() {
        return true;
    }

    // 播放期间屏蔽返回键
    @Override
    public void onBackPressed() {
    }
}
