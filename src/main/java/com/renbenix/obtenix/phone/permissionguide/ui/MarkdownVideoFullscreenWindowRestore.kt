/*
 * Undoes fullscreen window changes when its disposable effect ends, restoring the recorded
 * FLAG_FULLSCREEN bit and system UI visibility. Nothing is restored when the window or the decor
 * view is null.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

class MarkdownVideoFullscreenWindowRestore(
    private val window: Window?,
    private val decor: View?,
    private val originalWindowFlags: Int,
    private val originalSystemUiVisibility: Int,
) : DisposableEffectResult {
    override fun dispose() {
        window?.let {
            val activityWindow = window
            val decorView = decor
            if (decorView != null) {
                // Only the fullscreen bit of the saved flags is checked; other saved flag bits are
                // left as they are.
                if ((originalWindowFlags and WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                    activityWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                } else {
                    activityWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
                decorView.systemUiVisibility = originalSystemUiVisibility
            }
        }
    }
}
