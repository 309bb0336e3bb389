/*
 * One display row: name, time label and optional non-negative duration.
 */
package com.renbenix.obtenix.phone.boxappusage

internal data class BoxAppUsageHistoryDisplayRow(
  val appName: String,
  val timeLabel: String,
  val durationMs: Long?,
)
