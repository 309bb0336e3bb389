/*
 * No-op SeekBar listener, so a subclass overrides only the callbacks it needs instead of
 * implementing all three.
 */
package com.renbenix.obtenix.ui.dialog.base;

import android.widget.SeekBar;

public class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
