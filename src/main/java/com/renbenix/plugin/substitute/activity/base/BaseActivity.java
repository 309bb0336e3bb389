/*
 * Base activity that adds a helper to hide the action bar and stamps touch dispatch with a
 * throttled timestamp.
 */
package com.renbenix.plugin.substitute.activity.base;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    long lastDispatchTimeInLowFrequency = 0;
    long dispatchIntervalThreshInLowFrequency = 1000;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        triggerInLowFrequency();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the stamp only when more than the threshold has passed since the last stamp. With 1000
     * ms and a stamp at 5000, a touch at 5800 leaves it unchanged, while a touch at 6100 moves it
     * to 6100.
     */
    private void triggerInLowFrequency() {
        long now = System.currentTimeMillis();
        if (now - lastDispatchTimeInLowFrequency > dispatchIntervalThreshInLowFrequency) {
            lastDispatchTimeInLowFrequency = now;
        }
    }
}
