/*
 * Declares the signal a float window sends when it is clicked.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

interface IFromFloatWindowIpc {
    fun floatWindowClicked(context: Context)

}
