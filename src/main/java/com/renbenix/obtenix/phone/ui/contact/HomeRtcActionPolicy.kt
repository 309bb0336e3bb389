/*
 * Availability and appearance of the home screen's video, silent and remote actions.
 */
package com.renbenix.obtenix.phone.ui.contact

internal data class HomeRtcActionPolicy(
    val videoClickable: Boolean,
    val videoAlpha: Float,
    val silentAvailable: Boolean,
    val remoteAvailable: Boolean,
    val remoteUnavailableTip: String,
)
