/*
 * Persists two control-side call settings through PreferenceUtil: the camera rotation direction as
 * a string, and whether gesture line drawing is disabled. Every read goes straight to preferences,
 * so nothing is cached in this object. Writes happen only through the toggle methods because both
 * setters are private.
 */
package com.renbenix.obtenix.rtc.callmotioncontrol

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object CallMotionControlSettingStorage {

    private const val PREF_KEY_ROTATE_DIRECTION_CHANGED_FOR_CONTROL_SIDE = "qm.pref.rotatedirectionchanged"
    private const val PREF_KEY_GESTURE_DRAW_DISABLED_FOR_CONTROL_SIDE = "qm.pref.gesturedrawdisabled"

    /**
     * 判断控制端的摄像头方向是否和默认方向不一致
     */
    fun isRotateDirecitonChangedForControlSide(): Boolean {
        // The answer comes from RotateDirection applied to the stored string, with a new
        // RotateDirection created on each call.
        return RotateDirection().isDirectionPositive(rotateDirectionForControlSide)
    }

    /**
     * 切换控制端的翻转方向
     */
    fun toggleRotateDirectionForControlSide() {
        // Reads the stored direction, asks RotateDirection for the switched value and writes it
        // back. The read and the write are separate preference calls, not one atomic step.
        rotateDirectionForControlSide = RotateDirection().getSwitchedDirection(rotateDirectionForControlSide)
    }

    /**
     * 切换手势画线的关闭状态
     * @return 切换后的状态，关闭了true，开启了false
     */
    fun toggleGestureDrawDisabledForControlSide(): Boolean {
        // This is a read, negate, write through preferences. The unset default is false, so the
        // first toggle stores and returns true (disabled).
        isGestureDrawDisabledForControlSide = !isGestureDrawDisabledForControlSide
        return isGestureDrawDisabledForControlSide
    }

    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): CallMotionControlSettingStorage = this

    var isGestureDrawDisabledForControlSide: Boolean
        get() = PreferenceUtil.getInstance().getBoolean(PREF_KEY_GESTURE_DRAW_DISABLED_FOR_CONTROL_SIDE, false)
        private set(disabled) = PreferenceUtil.getInstance().setBoolean(PREF_KEY_GESTURE_DRAW_DISABLED_FOR_CONTROL_SIDE, disabled)


    var rotateDirectionForControlSide: String
        get() = PreferenceUtil.getInstance().getString(PREF_KEY_ROTATE_DIRECTION_CHANGED_FOR_CONTROL_SIDE, "")
        /**
         * The annotation marks the stored string as a RotateDirection direction type. Only
         * toggleRotateDirectionForControlSide can set it.
         */
        private set(@RotateDirection.DirectionType directionType) = PreferenceUtil.getInstance().setString(
                PREF_KEY_ROTATE_DIRECTION_CHANGED_FOR_CONTROL_SIDE,
                directionType)
}
