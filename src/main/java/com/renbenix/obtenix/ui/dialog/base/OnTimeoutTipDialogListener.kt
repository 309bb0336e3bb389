/*
 * Callbacks from the countdown dialog; timeout also reports onPrevent.
 */
package com.renbenix.obtenix.ui.dialog.base

interface OnTimeoutTipDialogListener  {
     fun onPrevent();
    fun onAllow();
}
