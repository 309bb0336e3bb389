package com.renbenix.obtenix.ui.animation;

import android.view.animation.Animation;

/**
 * 动画结束后重新开始，用于循环播放的加载动画
 * Remove it from the animation (setAnimationListener(null)) before clearing, or the animation
 * starts again.
 */
public class ReStartAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.reset();
        animation.start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
