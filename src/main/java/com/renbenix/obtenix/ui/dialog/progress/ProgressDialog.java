/*
 * Shows a non-cancelable loading dialog with a text set at creation and an icon that spins while
 * the dialog is resumed. The text travels in the fragment arguments, and initView relies on
 * __bindViews having bound the views first. The spin starts in onResume and is stopped on dismiss
 * or cancel.
 */
package com.renbenix.obtenix.ui.dialog.progress;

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
        ProgressDialog fragment = new ProgressDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_progress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off back-press and outside-touch dismissal, so the dialog closes only when code
        // dismisses it.
        setCancelable(false);
    }

    @Override
    protected void __bindViews(View view) {
        mPicLoading = view.findViewById(R.id.iv_loading);
        mLoadingText = view.findViewById(R.id.tv_loading);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // A missing key and a null text both yield the empty-string default, so the label is
            // cleared rather than left with its layout text.
            String loadingText = getArguments().getString(LOADING_TEXT_KEY, "");
            mLoadingText.setText(loadingText);

        }
    }

    private Animation getRotateAnimation() {
        // Spins one full turn about the view's centre (pivot 0.5, 0.5 relative to itself) every
        // 1200 ms. fillAfter keeps the final frame.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new ReStartAnimationListener());
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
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

    private void stopAnimation(View view) {
        if (view != null) {
            Animation animation = view.getAnimation();
            if (animation != null) {
                // The listener is detached before clearing, so it gets no callbacks for the
                // cleared animation.
                animation.setAnimationListener(null);
            }
            view.clearAnimation();
        }
    }
}
