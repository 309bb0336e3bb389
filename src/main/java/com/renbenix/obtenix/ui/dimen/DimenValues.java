/*
 * Resolves a dimension resource id to whole pixels through the context's resources.
 */
package com.renbenix.obtenix.ui.dimen;

import android.content.Context;

public class DimenValues {
    public int dpStr2Px(Context context, int dpResId){
        return context.getResources().getDimensionPixelSize(dpResId);
    }
}
