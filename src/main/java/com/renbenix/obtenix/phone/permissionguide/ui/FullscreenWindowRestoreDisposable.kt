/*
 * Undoes the window changes made for fullscreen video when the Compose effect is disposed. The
 * constructor receives each setting captured beforehand, and dispose writes them back to the
 * activity, window, decor view and optional title bar. Nullable captures are restored only when
 * present, and version checks guard cutout mode and navigation bar contrast.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

private class FullscreenWindowRestoreDisposable(
    private val activity: Activity?,
    private val window: Window?,
    private val decor: View?,
    private val originalRequestedOrientation: Int?,
    private val originalWindowFlags: Int,
    private val originalTitleBarVisibility: Int?,
    private val originalBackground: Drawable?,
    private val originalStatusBarColor: Int?,
    private val originalNavigationBarColor: Int?,
    private val originalNavigationBarContrastEnforced: Boolean?,
    private val originalSystemUiVisibility: Int,
    private val titleBar: View?,
    private val originalCutoutMode: Int?,
) : DisposableEffectResult {
    override fun dispose() {
        // Without all three targets there is nothing to restore into, so cleanup is skipped
        // entirely.
        if (activity == null || window == null || decor == null) {
            return
        }

        // Restore the window state captured before entering fullscreen.
        originalRequestedOrientation?.let { requestedOrientation ->
            activity.requestedOrientation = requestedOrientation
            // All restoration sits inside the orientation let, so a null saved orientation skips
            // every step; here only the saved FLAG_FULLSCREEN bit matters, and other flags keep
            // their current values.
            if (originalWindowFlags and WindowManager.LayoutParams.FLAG_FULLSCREEN == 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            originalTitleBarVisibility?.let { titleBarVisibility ->
                titleBar?.visibility = titleBarVisibility
            }
            window.setBackgroundDrawable(originalBackground)
            // Display cutout mode exists from API 28; a missing saved mode falls back to the
            // default mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The attributes are reassigned so that the window applies the changed layout
                // params.
                window.attributes = window.attributes.apply {
                    layoutInDisplayCutoutMode =
                        originalCutoutMode
                            ?: WindowManager.LayoutParams
                                .LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                }
            }
            originalStatusBarColor?.let(window::setStatusBarColor)
            originalNavigationBarColor?.let(window::setNavigationBarColor)
            // Navigation bar contrast enforcement exists from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                originalNavigationBarContrastEnforced?.let(
                    window::setNavigationBarContrastEnforced,
                )
            }
            decor.systemUiVisibility = originalSystemUiVisibility
        }
    }
}
