/*
 * Base for phone fragments with a title bar. It sizes an optional status-bar placeholder to the
 * system status-bar height and recolours the title, more-button text and back icon from one
 * light-scheme flag. Setting the flag through setTitleLightColorScheme repaints at once, and
 * onResume repaints again and applies the matching status-bar mode to the window. The colour and
 * icon fields can be changed by subclasses and are read only when a repaint runs.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.graphics.Color
import android.view.View
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.ui.fragment.AbstractTitleBarFragment

/**
 * 需要左上角返回按钮的fragment必须继承它
 *
 */
abstract class PhoneTitleBarFragment : AbstractTitleBarFragment() {
    protected var titleTextColorForLight: Int = Color.BLACK
    protected var titleTextColorForNonLight: Int = Color.WHITE
    protected var backIconForLight :Int = R.drawable.selector_phone_title_return
    protected var backIconForNonLight :Int = R.drawable.pic_back
    protected var mStatusBar: View? = null

    /**
     * Backs isTitleLightColorScheme. Writing it directly, rather than through
     * setTitleLightColorScheme, takes effect only at the next onResume repaint.
     */
    protected var _isLightColorTitleBar: Boolean = false

    override fun isTitleLightColorScheme(): Boolean {
        return _isLightColorTitleBar
    }

    protected open fun setTitleLightColorScheme(value: Boolean) {
        _isLightColorTitleBar = value
        updateTitleBarColorByIsLight()
    }

    override fun commonInitTitleBarProcedure(mLayout: View?) {
        super.commonInitTitleBarProcedure(mLayout)

        mLayout?.run {
            mStatusBar = this.findViewById(R.id.status_bar)
            //如果状态栏存在
            mStatusBar?.run {
                try {
                    // Looks up the platform's status_bar_height dimension by name. An id of 0
                    // means it was not found, so the placeholder keeps its layout height.
                    val statusResourceID: Int = this@PhoneTitleBarFragment.resources.getIdentifier("status_bar_height", "dimen", "android")
                    if (statusResourceID > 0) {
                        val statusBarHeight: Int = this@PhoneTitleBarFragment.resources.getDimensionPixelSize(statusResourceID)
                        Logger.debug("statusBarHeight:$statusBarHeight")
                        val layoutParams = this.layoutParams
                        layoutParams.height = statusBarHeight
                        // Reassigning layoutParams, rather than only changing height, requests a
                        // layout so the new height is applied.
                        this.layoutParams = layoutParams
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    protected open fun hideStatusBarRegion() {
        mStatusBar?.visibility = View.GONE
    }

    protected open fun updateTitleBarColorByIsLight() {
        // True picks the light-scheme values, which by default are black text and the return
        // selector. False gives white text and pic_back.
        val touchColor = if (_isLightColorTitleBar) {
            titleTextColorForLight
        } else {
            titleTextColorForNonLight
        }

        val backIconResId = if (_isLightColorTitleBar) {
            backIconForLight
        } else {
            backIconForNonLight
        }

        setTitleColor(touchColor)
        setMoreButtonTextColor(touchColor)
        setBackIcon(backIconResId
        )
    }

    protected open fun setTitleColor(textColor:Int){
        mTitle?.run {
            this.setTextColor(textColor)
        }
    }

    protected open fun setMoreButtonTextColor(textColor:Int){
        mMoreText?.run {
            this.setTextColor(textColor)
        }
    }

    protected open fun setBackIcon(iconId:Int){
        mBack?.run {
            this.setImageResource(iconId)
        }
    }


    override fun onResume() {
        super.onResume()

        this.activity?.let { activity ->
            val window = activity.window
            // Status-bar mode follows the same flag as the title colours. With no activity
            // attached, this step is skipped and logged.
            AndroidSystemHelper.setStatusBarMode(window,_isLightColorTitleBar)
        }?:run {
            Logger.error("getActivity is null")
        }
        updateTitleBarColorByIsLight()
        refreshMoreAreaShow()
    }
}
