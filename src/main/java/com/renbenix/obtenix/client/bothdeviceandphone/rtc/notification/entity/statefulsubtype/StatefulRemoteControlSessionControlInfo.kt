/*
 * Carries the outcome of one remote-control session action: its acceptance, completion and success
 * flags, identifiers, dispatch details, and optional screen-capture and feedback diagnostics.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * Every field has a default, so an empty instance means no action, all flags false and no capture
 * data; screen-capture state can appear twice, as the structured screenCapture object and as the
 * free-form screenCaptureFreshness string.
 */
data class StatefulRemoteControlSessionControlInfo(
    val action: String? = null,
    val success: Boolean = false,
    val accepted: Boolean = false,
    val completed: Boolean = false,
    val reason: String? = null,
    val screenCapture: StatefulRemoteControlScreenCaptureFreshnessInfo? = null,
    val actionId: String? = null,
    val state: String? = null,
    val dispatchPath: String? = null,
    val rawAction: String? = null,
    val injectedCoordinates: StatefulRemoteControlInjectedCoordinates? = null,
    val videoScale: Float? = null,
    val topPackage: String? = null,
    val feedbackShown: Boolean? = null,
    val feedbackReason: String? = null,
    val diagnosticReason: String? = null,
    val screenCaptureFreshness: String? = null
)
