/*
 * Shows an AlertView in action-sheet style and keeps the one built most recently in a single
 * field. show builds the sheet and wraps the caller's (Int) callback in a listener that also
 * closes the sheet. dismiss and isShowing both read that field.
 */
package com.renbenix.obtenix.phone.ui.dialog.alertview

import android.app.Activity
import android.content.Context
import com.renbenix.plugin.substitute.alertview.AlertView
import com.renbenix.plugin.substitute.alertview.OnItemClickListener

/**
 * AlertView替代方案 - 操作表
 *
 * 支持多选项、高亮显示
 */
class AlertViewActionSheet {

    /**
     * Set by each show call and reset to null only by dismiss, and only while the sheet is still
     * showing.
     */
    private var alertView: AlertView? = null

    /**
     * 显示操作表
     *
     * @param activity 宿主Activity
     * @param menuItems 菜单项列表
     * @param highLightMenuItems 需要高亮显示的菜单项
     * @param title 标题
     * @param cancel 取消按钮文本
     * @param itemClickListener 条目点击回调
     */
    fun show(
        activity: Activity,
        menuItems: Array<String>,
        highLightMenuItems: Array<String>? = null,
        title: String? = null,
        cancel: String? = null,
        itemClickListener: (Int) -> Unit
    ) {
        val listener = OnItemClickListener { _, position ->
            itemClickListener(position)
            // Runs after the caller's callback, so inside the callback isShowing still returns
            // true; afterwards the field is cleared.
            dismiss()
        }

        // Replaces the field without dismissing a sheet that an earlier show call may still be
        // showing.
        alertView = AlertView(
            title,
            null,
            cancel,
            highLightMenuItems,
            menuItems,
            activity as Context,
            AlertView.Style.ActionSheet,
            listener
        )
        alertView?.show()
    }

    /**
     * 取消/关闭操作表
     */
    fun dismiss() {
        if (alertView != null && alertView!!.isShowing) {
            alertView!!.dismiss()
            alertView = null
        }
    }

    /**
     * 操作表是否正在显示
     */
    fun isShowing(): Boolean = alertView != null && alertView!!.isShowing
}
