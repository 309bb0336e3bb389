package com.renbenix.plugin.substitute.alertview;

import android.view.Gravity;

import com.renbenix.changjingmao.phone.R;

/**
 * Animations of AlertView: an action sheet (bottom) slides in and out from below, an alert
 * (centre) fades and scales in and out.
 */
public class AlertAnimateUtil {
    private static final int INVALID = -1;

    /**
     * @param gravity       Gravity.BOTTOM or Gravity.CENTER
     * @param isInAnimation true for the showing animation, false for the dismissing one
     * @return the anim resource, or -1 for any other gravity
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.alertview_slide_in_bottom : R.anim.alertview_slide_out_bottom;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.alertview_fade_in_center : R.anim.alertview_fade_out_center;
            default:
                return INVALID;
        }
    }
}
