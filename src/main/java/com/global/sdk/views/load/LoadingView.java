/*
 * A progress spinner that starts hidden, fades in over 300 ms when shown, and disappears at once
 * when hidden.
 */
package com.global.sdk.views.load;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈，淡入显示。
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void smoothToShow() {
        // Alpha is reset to zero first, so every show fades in from invisible, even after an
        // earlier fade has finished.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(300);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
