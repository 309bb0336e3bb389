/*
 * Receives the update flow's outcomes. Only onSilentInstallFinished has a default body, which just
 * logs, so implementers may skip it.
 */
package com.renbenix.obtenix.update

import android.util.Log

interface ICommonUpdateCallback {
    fun onNotNeedUpdate(reason: String?)
    fun onDownloading(process: Int)
    fun onDownloadError(message: String?)
    fun onUserCancel(status: String?)
    fun onVersionParseError()
    fun onVersionNetworkError()
    fun onSilentInstallFinished(result: Boolean) {
        Log.d("UpdateCallback","onSilentInstallFinished")
    }
}
