/*
 * A settings screen where the user enters a game address and sets three on/off options, each saved
 * through SPUtil under the public key constants below. The begin button only saves the trimmed
 * address, with a toast when it is empty. Each checkbox reads its stored value on creation and
 * writes every change back at once. The back key needs a second press within two seconds: the
 * first press arms isExit and posts a delayed FINISH_APP message that disarms it. The second press
 * ends the process.
 */
package com.galtevex.kr.gp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.driverlibrary.util.ToastUtil;

//游戏地址页
public class MainUrl extends Activity {
    Button begin_btn;
    /**
     * Static so that setUrl can reach the field without an instance; it stays null until onCreate
     * has run.
     */
    static EditText edit_url;
    private String mGameUrl;

    /**
     * True only between a first back press and either the two-second reset message or the second
     * press.
     */
    private boolean isExit;
    /**
     * The Message.what value that mHandler checks to clear isExit.
     */
    private final int FINISH_APP = 4;
    /**
     * Preference keys passed to SPUtil; they are public, so any class using the same SPUtil
     * storage can read the same values.
     */
    public static final String GAME_URL = "game_url";
    public static final String ISSHOWFPS = "isShowFPS"; // true：显示FPS, false: 不显示FPS
    public static final String DISABLENATIVERENDER = "disableNativeRender";
    public static final String CLEARCACHE = "clearCache";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_url);
        begin_btn = findViewById(R.id.begin_btn);
        edit_url = findViewById(R.id.edit_url);
        // A saved address fills the field; when nothing is saved, the layout's own text is left as
        // it is.
        mGameUrl = SPUtil.getInstance(this).getString(GAME_URL);
        if(!TextUtils.isEmpty(mGameUrl)) {
            edit_url.setText(mGameUrl);
        }

        begin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input that is only whitespace counts as empty and is not saved.
                mGameUrl = edit_url.getText().toString().trim();
                if(TextUtils.isEmpty(mGameUrl)){
                    ToastUtil.showMsg(MainUrl.this, "么有填写地址");
                    return;
                }
                SPUtil.getInstance(MainUrl.this).putString(GAME_URL, mGameUrl);
            }
        });

        CheckBox isShowFPS = findViewById(R.id.isShowFPS);
        isShowFPS.setChecked(SPUtil.getInstance(this).getBoolean(ISSHOWFPS));
        isShowFPS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(MainUrl.this).putBoolean(ISSHOWFPS, isChecked);
            }
        });

        CheckBox disableNativeRender = findViewById(R.id.disableNativeRender);
        disableNativeRender.setChecked(SPUtil.getInstance(this).getBoolean(DISABLENATIVERENDER));
        disableNativeRender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(MainUrl.this).putBoolean(DISABLENATIVERENDER, isChecked);
            }
        });

        CheckBox clearCache = findViewById(R.id.clearCache);
        clearCache.setChecked(SPUtil.getInstance(this).getBoolean(CLEARCACHE));
        clearCache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtil.getInstance(MainUrl.this).putBoolean(CLEARCACHE, isChecked);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the auto-repeats of a held key, so holding back down does
        // not count as two presses.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isExit) {
                isExit = true;
                ToastUtil.showMsg(getApplicationContext(), "再按一次退出程序");
                // Example: a press at 0 s and another at 1.5 s exits. If the second press comes at
                // 2.5 s, the message has already reset isExit, so that press arms the exit again.
                mHandler.sendEmptyMessageDelayed(FINISH_APP, 2000);
            } else {
                // Drops the pending reset before the activity finishes and System.exit stops the
                // process.
                mHandler.removeMessages(FINISH_APP);
                this.finish();
                System.exit(0);
            }
            // Returning true consumes the event, so the default back handling does not also close
            // the activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Built with the looper of the thread that creates the activity, so the callback runs on that
     * same thread. Returning false lets the Handler's own handleMessage run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FINISH_APP) {
                isExit = false;
            }
            return false;
        }
    });

    /**
     * Writes into the field of whichever MainUrl ran onCreate last.
     */
    public static void setUrl(String url) {
        edit_url.setText(url);
    }
}
