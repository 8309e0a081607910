/*
 * Shows a modal loading dialog that plays the loading_tip_guaimao animation on the image from
 * layout_my_progress_guaimao at constant speed.
 */
package com.global.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.global.sdk.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private ImageView loadingimg = null;
    private int type;

    /**
     * Cannot be cancelled by the user: neither back nor an outside touch closes it, so the caller
     * must dismiss it.
     */
    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.gm_dialog);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * In this variant a back press cancels the dialog but an outside touch does not; type is only
     * stored.
     */
    public LoadingDialog(@NonNull Context context, int type) {
        super(context, R.style.gm_dialog);
        this.mContext = context;
        this.type = type;
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_my_progress_guaimao);

        // Looked up after setContentView, once the layout is attached to the window.
        loadingimg = getWindow().findViewById(R.id.iv_my_progress_loading_guaimao);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.loading_tip_guaimao);
        animation.setInterpolator(new LinearInterpolator()); // 匀速
        loadingimg.startAnimation(animation);
    }
}
