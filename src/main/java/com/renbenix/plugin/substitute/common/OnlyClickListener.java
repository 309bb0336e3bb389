package com.renbenix.plugin.substitute.common;

import android.view.View;

/**
 * A click listener that passes on one click and drops the clicks that follow it within
 * MIN_CLICK_DELAY_TIME, so a double tap does not send or open twice.
 */
public abstract class OnlyClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onlyClick(v);
        }
    }

    protected abstract void onlyClick(View v);
}
