package com.renbenix.platform.ui;

import android.view.View;

public class ViewVisibilityHelper {

    /**
     * isVisible 为 true 时全部设为 VISIBLE，否则设为 GONE；为 null 的 view 跳过
     */
    public static void setViewsVisibility(boolean isVisible, View... views) {
        if (views == null) {
            return;
        }
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
