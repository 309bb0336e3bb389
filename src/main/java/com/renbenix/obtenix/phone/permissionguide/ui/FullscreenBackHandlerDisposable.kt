/*
 * Compose effect cleanup that passes null to the optional back-handler callback when the effect is
 * disposed.
 */
package com.renbenix.obtenix.phone.permissionguide.ui

import androidx.compose.runtime.DisposableEffectResult

private class FullscreenBackHandlerDisposable(
    private val onBackHandlerChanged: (((() -> Unit)?) -> Unit)?,
) : DisposableEffectResult {
    override fun dispose() {
        onBackHandlerChanged?.invoke(null)
    }
}
