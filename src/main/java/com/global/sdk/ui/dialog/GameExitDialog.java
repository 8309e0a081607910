/*
 * Asks the player to confirm leaving the game. Cancel just closes the dialog. Confirm reports code
 * 400 through CallBackManager, closes the login loading dialog, finishes the launching activity
 * and the SDK's current activity, and then ends the process with System.exit(0).
 */
package com.global.sdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.manager.CallBackManager;

public class GameExitDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = GameExitDialog.class.getName();
    private TextView cancel_TV;

    private TextView confirm_TV;
    private TextView tips_TV;
    private Activity activity;
    private RelativeLayout close_RL;

    public GameExitDialog(@NonNull Activity context) {
        super(context, R.style.gm_dialog_nobac);
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal and fullscreen are applied only on API 24 (N) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  //全屏属性
        }
        // Outside touches do not close the dialog; the player has to pick a button or press back.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.gm_login_fast_tips, null,
            false);
        cancel_TV = rootView.findViewById(R.id.tv_id_card_info_tips_cancel_gm);
        confirm_TV = rootView.findViewById(R.id.tv_id_card_info_tips_confirm_gm);
        tips_TV = rootView.findViewById(R.id.gm_toast_test_info_tips);
        cancel_TV.setOnClickListener(this);
        confirm_TV.setOnClickListener(this);
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cancel_TV.getId()) {
            dismiss();
        }
        if (v.getId() == confirm_TV.getId()) {
            // 400: 退出游戏回调
            CallBackManager.makeCallBack(400);
            DialogPresenter.dismissLoadingLogin();
            dismiss();
            // If finishing an activity throws, the catch skips System.exit and the process keeps
            // running.
            try {
                if (activity != null) {
                    activity.finish();
                }
                // The SDK activity is finished only when it exists and is not already finishing.
                // This skips it when it is the same activity finished just above.
                if (GMSDK.getActivity() != null && !GMSDK.getActivity().isFinishing()) {
                    GMSDK.getActivity().finish();
                }
                // System.exit(0) ends the process at once, after the finish calls have been
                // requested.
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
