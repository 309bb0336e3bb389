/*
 * Gives the countdown dialog its content, prevent and allow views from any layout.
 */
package com.renbenix.obtenix.ui.dialog.base

import android.widget.TextView

interface ITimeOutDialogBindingDelegate {

    val dialogContent: TextView

    val bindPrevent: TextView

    val bindAllow: TextView
}
