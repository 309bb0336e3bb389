/*
 * Immutable record of injected input coordinates, with every field nullable: raw and plain start
 * and end x/y values, plus a duration in milliseconds.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

data class StatefulRemoteControlInjectedCoordinates(
    val rawX: Int? = null,
    val rawY: Int? = null,
    val rawEndX: Int? = null,
    val rawEndY: Int? = null,
    val x: Int? = null,
    val y: Int? = null,
    val endX: Int? = null,
    val endY: Int? = null,
    val durationMs: Long? = null
)
