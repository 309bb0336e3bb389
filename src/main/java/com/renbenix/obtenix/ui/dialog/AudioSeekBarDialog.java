/*
 * Shows a volume dialog with two seek bars, one for the music stream and one for the voice-call
 * stream. Each bar is set to its stream's range and current level, and it writes back to the
 * system volume as the user drags it.
 */
package com.renbenix.obtenix.ui.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;
import com.renbenix.obtenix.ui.dialog.base.MyOnSeekBarChangeListener;

public class AudioSeekBarDialog extends BaseDialogFragment {
    SeekBar mSeekBarForRing;
    SeekBar mSeekBarForCall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_voice_seekbar;
    }

    @Override
    protected void initView() {
        ((TextView) layout_2.findViewById(R.id.dialog_title)).setText(R.string.volume_label);
        mSeekBarForRing = (SeekBar) layout_2.findViewById(R.id.dialog_seek_bar);
        mSeekBarForCall = (SeekBar) layout_2.findViewById(R.id.dialog_seek_bar_call_volume);

        final AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // Without an audio service the bars keep their layout defaults and change no volume.
        if(audioManager != null) {
            setUpSeekBarForVolume(audioManager, AudioManager.STREAM_MUSIC, mSeekBarForRing);
            setUpSeekBarForVolume(audioManager, AudioManager.STREAM_VOICE_CALL, mSeekBarForCall);
        }
    }

    private void setUpSeekBarForVolume(final AudioManager audioManager,final int streamType, SeekBar mSeekBar) {
        final int max = audioManager.getStreamMaxVolume(streamType);
        mSeekBar.setMax(max);
        mSeekBar.setProgress(audioManager.getStreamVolume(streamType));

        mSeekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Changes made by code, including the setProgress below, are ignored, which stops
                // the listener from triggering itself.
                if(!fromUser){
                    return;
                }

                // Flags 0 shows no system volume panel and plays no sound.
                audioManager.setStreamVolume(streamType, progress, 0);
                // The level is read back so the bar shows what the stream really holds. If that
                // equals the dragged value, setProgress changes nothing.
                int current = audioManager.getStreamVolume(streamType);
                seekBar.setProgress(current);
            }
        });

    }
}
