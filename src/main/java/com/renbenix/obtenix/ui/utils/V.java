package com.renbenix.obtenix.ui.utils;

import android.app.Activity;
import android.view.View;

/**
 * Find view from Activity or View, this can save code around to get view from View,
 * View can be contained in Fragment, Activity ...
 *
 * All caller to use this utils is imply the View is exists.
 */
public class V {

    /**
     * Returns null when no view has that id. A wrong T fails with ClassCastException where the
     * caller uses the result.
     */
    public static <T extends View> T f(Activity activity, int viewId) {
        return activity.findViewById(viewId);
    }

    public static <T extends View> T f(View parentView, int viewId) {

        return parentView.findViewById(viewId);
    }

}
