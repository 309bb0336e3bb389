/*
 * Puts a possibly null Activity back into portrait for ordinary phone pages. When no Activity is
 * available, it logs the caller's source instead of failing.
 */
package com.renbenix.obtenix.phone.ui.orientation

import android.app.Activity
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper

/**
 * 手机版普通页面方向恢复工具类，统一恢复到普通手机页面的竖屏显示。
 */
object PhoneNormalPageOrientationHelper {
    /**
     * 将当前页面恢复为手机普通业务页面所需的竖屏方向。
     *
     * @param activity 需要处理方向的 Activity，可能为空。
     * @param source 调用来源，用于定位 Activity 为空时的日志。
     */
    fun restorePortraitForNormalPhonePage(activity: Activity?, source: String) {
        // A null Activity is only logged and skipped, so callers need no null check of their own.
        if (activity == null) {
            Logger.error("restore normal phone page portrait failed, activity null, source:$source")
            return
        }
        ActivityOrientationHelper.setOrientationPortrait(activity)
    }
}
