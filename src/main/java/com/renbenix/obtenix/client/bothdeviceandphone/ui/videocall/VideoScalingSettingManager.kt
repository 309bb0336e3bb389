/*
 * Holds one process-wide current scaling mode for the main video view and supplies fixed modes for
 * the small floating view, for connected devices and for phones by orientation. The current mode
 * starts as aspect-fill, which initDefaultScalingSetting restores and toggleScalingType flips
 * between fill and fit. updateScalingTypeIcon picks the switch button's image from a given mode.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall

import android.widget.ImageView
import org.webrtc.RendererCommon

object VideoScalingSettingManager {
    /**
     * 当前缩放模式
     */
    var scalingType: RendererCommon.ScalingType

    private val scalingTypeForInitialCall: RendererCommon.ScalingType =
        RendererCommon.ScalingType.SCALE_ASPECT_FILL

    private val deviceScalingTypeForConnected: RendererCommon.ScalingType =
        RendererCommon.ScalingType.SCALE_ASPECT_FILL

    init {
        //设备端默认填充
        scalingType = scalingTypeForInitialCall
    }

    val scalingTypeForSmallFloat: RendererCommon.ScalingType
        get() = RendererCommon.ScalingType.SCALE_ASPECT_FILL

    fun getDeviceScalingTypeForConnected(): RendererCommon.ScalingType{
        return deviceScalingTypeForConnected
    }

    /**
     * In landscape the whole frame is fitted with bars; in portrait the view is filled and the
     * frame is cropped.
     */
    fun getPhoneScalingTypeForConnected(isLandscape:Boolean): RendererCommon.ScalingType {
        return if(isLandscape){
            RendererCommon.ScalingType.SCALE_ASPECT_FIT
        }else{
            RendererCommon.ScalingType.SCALE_ASPECT_FILL
        }
    }

    fun initDefaultScalingSetting():RendererCommon.ScalingType{
        scalingType = scalingTypeForInitialCall
        return scalingType
    }

    /**
     * Only FILL maps to FIT; FIT and any other mode, such as SCALE_ASPECT_BALANCED, map to FILL.
     */
    fun getToggledScalingType(scalingType: RendererCommon.ScalingType):RendererCommon.ScalingType{
        return if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
            RendererCommon.ScalingType.SCALE_ASPECT_FIT
        } else {
            RendererCommon.ScalingType.SCALE_ASPECT_FILL
        }
    }
    /**
     * Stores the flipped mode and returns it, so a caller can apply the result to a renderer in
     * the same step.
     */
    fun toggleScalingType():RendererCommon.ScalingType{
        scalingType = getToggledScalingType(scalingType)
        return scalingType
    }

    /**
     * A FILL argument shows resIdForToFit; FIT or any other mode shows resIdForToFill; a null view
     * is skipped.
     */
    fun updateScalingTypeIcon(
        scalingType: RendererCommon.ScalingType,
        iv_screen_switch: ImageView?,
        resIdForToFill: Int,
        resIdForToFit: Int
    ){
        //注意这里的切换按钮的状态是上一个状态的镜像，因为这个回调一般是点击之后马上就更新了
        if (scalingType == RendererCommon.ScalingType.SCALE_ASPECT_FILL) {
            iv_screen_switch?.setImageResource(resIdForToFit)
        } else {
            iv_screen_switch?.setImageResource(resIdForToFill)
        }
    }

    /**
     * 请使用kotlin的单例访问，这是老的java方法
     * @return VideoScalingSettingManager
     */
    @Deprecated(message = "请使用kotlin的单例访问，这是老的java方法")
    @JvmStatic
    fun getInstance(): VideoScalingSettingManager {
        return this
    }
}
