/*
 * Turns call state into show, dim and click decisions for the minimize-to-overlay entry.
 * shouldShow is the base gate that every other decision checks first: the call must be connected,
 * not hung up, not audio-only and not remote control. Button visibility adds landscape and toolbar
 * rules, dimming adds monitoring and remote landscape, and clicks pick between minimizing and
 * asking for overlay permission.
 */
package com.renbenix.obtenix.phone.ui.floatwindow

/**
 * Pure decision rules for minimizing an already-connected phone call UI.
 */
internal object PhoneCallMinimizeToOverlayPolicy {
    enum class ClickDecision {
        IGNORE,
        MINIMIZE_NOW,
        REQUEST_OVERLAY_PERMISSION,
    }

    private const val FULL_ALPHA = 1f
    private const val MONITORING_LANDSCAPE_IDLE_ALPHA = 0.55f
    const val EMPHASIS_TRANSITION_DURATION_MS = 200L

    fun shouldShow(
        callConnected: Boolean,
        hungUp: Boolean,
        audioCall: Boolean,
        remoteControlCall: Boolean,
    ): Boolean = callConnected && !hungUp && !audioCall && !remoteControlCall

    fun shouldShowButton(
        callConnected: Boolean,
        hungUp: Boolean,
        audioCall: Boolean,
        remoteControlCall: Boolean,
        landscapeButton: Boolean,
        landscapeLayoutVisible: Boolean,
        landscapeToolbarVisible: Boolean,
        landscapeEntryFollowsToolbar: Boolean,
    ): Boolean {
        if (!shouldShow(callConnected, hungUp, audioCall, remoteControlCall)) {
            return false
        }
        // A landscape button shows only while the landscape layout is visible, and a portrait
        // button only while it is not.
        if (landscapeButton != landscapeLayoutVisible) {
            return false
        }
        // Only a landscape button set to follow the toolbar also needs the toolbar to be visible.
        return !landscapeButton || !landscapeEntryFollowsToolbar || landscapeToolbarVisible
    }

    fun shouldDimMonitoringLandscapeEntry(
        callConnected: Boolean,
        hungUp: Boolean,
        audioCall: Boolean,
        monitoringCall: Boolean,
        remoteControlCall: Boolean,
        remoteLandscape: Boolean,
    ): Boolean = shouldShow(callConnected, hungUp, audioCall, remoteControlCall) &&
        monitoringCall &&
        remoteLandscape

    fun decideClick(
        callConnected: Boolean,
        hungUp: Boolean,
        audioCall: Boolean,
        remoteControlCall: Boolean,
        overlayPermissionGranted: Boolean,
    ): ClickDecision {
        if (!shouldShow(callConnected, hungUp, audioCall, remoteControlCall)) {
            return ClickDecision.IGNORE
        }
        // Permission is only consulted after the gate passes, so a blocked call is ignored even
        // when permission is granted.
        return if (overlayPermissionGranted) {
            ClickDecision.MINIMIZE_NOW
        } else {
            ClickDecision.REQUEST_OVERLAY_PERMISSION
        }
    }

    /**
     * Takes the result of shouldDimMonitoringLandscapeEntry: true gives 0.55 and false gives full
     * opacity.
     */
    fun monitoringLandscapeEntryAlpha(dimmed: Boolean): Float =
        if (dimmed) MONITORING_LANDSCAPE_IDLE_ALPHA else FULL_ALPHA
}
