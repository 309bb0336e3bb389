/*
 * Loading dialog that cannot be cancelled; it shows a text from its arguments beside an image that
 * spins while the dialog is visible. The spin starts in onResume with a fresh rotation animation.
 * It stops on dismiss or cancel, which first detach the animation's listener and then clear the
 * animation from the view. The text and image views are bound in __bindViews before initView or
 * onResume use them.
 */
package com.renbenix.obtenix.phone.ui.dialog.progress;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.ui.animation.ReStartAnimationListener;
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment;

public class ProgressDialog extends BaseDialogFragment {

    private static final String LOADING_TEXT_KEY = "loading_text";

    ImageView mPicLoading;
    TextView mLoadingText;

    public static ProgressDialog newInstance(String loadingText) {
        Bundle args = new Bundle();
        args.putString(LOADING_TEXT_KEY, loadingText);
        ProgressDialog dialog = new ProgressDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and taps outside do not close it; it closes only through dismiss.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    protected void __bindViews(View view) {
        mPicLoading = view.findViewById(R.id.iv_loading);
        mLoadingText = view.findViewById(R.id.tv_loading);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // A missing key yields an empty string, so the text view never gets null.
            mLoadingText.setText(getArguments().getString(LOADING_TEXT_KEY, ""));
        }
    }

    private Animation getRotateAnimation() {
        // Rotates 0 to 360 degrees around the view centre, one pass taking 1200 ms. setFillAfter
        // keeps the last angle after a pass ends.
        RotateAnimation ra = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        ra.setDuration(1200);
        ra.setFillAfter(true);
        ra.setAnimationListener(new ReStartAnimationListener());
        return ra;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new animation is built on each resume and replaces any animation already on the image.
        mPicLoading.startAnimation(getRotateAnimation());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        stopAnimation(mPicLoading);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        stopAnimation(mPicLoading);
    }

    private void stopAnimation(View v) {
        // The image may be null if the dialog closes before its views were bound.
        if (v != null) {
            Animation mAnimation = v.getAnimation();
            if (mAnimation != null) {
                // Clearing an animation can report its end to the listener, so the listener is
                // removed first and gets no callback from a dialog that is closing.
                mAnimation.setAnimationListener(null);
            }
            v.clearAnimation();
        }
    }
}
