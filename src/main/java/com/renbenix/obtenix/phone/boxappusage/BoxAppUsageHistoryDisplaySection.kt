/*
 * Groups one day's rows under its midnight key and date label.
 */
package com.renbenix.obtenix.phone.boxappusage

internal data class BoxAppUsageHistoryDisplaySection(
  val dateKey: Long,
  val dateLabel: String,
  val rows: List<BoxAppUsageHistoryDisplayRow>,
)
