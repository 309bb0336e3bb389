/*
 * Declares the signal the launcher sends when it resumes.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context

interface IFromLauncherIpc {
    fun launcherOnResume(context: Context)
}
