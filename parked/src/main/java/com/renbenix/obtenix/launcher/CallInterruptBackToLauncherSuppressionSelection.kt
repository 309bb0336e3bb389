/*
 * Holds an optional marker together with an optional text reason for skipping it.
 */
package com.renbenix.obtenix.launcher

data class CallInterruptBackToLauncherSuppressionSelection(
    val marker: CallInterruptBackToLauncherSuppressionMarker?,
    val skipReason: String?,
)
