/*
 * Tip dialog with two fixed buttons and a timeout value of 30 passed to its base.
 */
package com.renbenix.obtenix.ui.dialog

import android.content.Context

import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog

class BoxAppOpenTextTipDialog(context: Context, tipText: String) :
    BaseTimeOutButtonDialog(
        context, tipText, "我知道了", "不再提示", 30L
    )
