package com.renbenix.obtenix.ui.dimen;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class DisplayUtils {
    /**
     * dp 转 px，四舍五入。例如 density 3.0 时 8dp 得 24px。
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
