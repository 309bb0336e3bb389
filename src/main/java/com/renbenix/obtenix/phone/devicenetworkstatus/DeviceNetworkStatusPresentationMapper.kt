/*
 * Turns a device network status DTO and its snapshot wrappers into strings, colors and icon
 * resource ids for the phone UI. The top-level resolver functions choose resource ids from the
 * DTO's string fields `connectionType`, `qualityLevel` and `reasonCodes`. The mapper class calls
 * those resolvers and turns the ids into values through injected string and color lambdas. A null
 * or unrecognized quality falls back to "fair" throughout. For the history list, snapshots are
 * grouped into runs, filtered, capped and rendered as rows, and every relative update time is
 * measured against the `nowMillis` fixed when the mapper is built.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusDto
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceNetworkStatusProtocol
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only the exact strings "wifi" and "mobile" get their own icon, and null or any other value gets
 * the unknown icon.
 */
@DrawableRes
internal fun resolveDeviceNetworkConnectionIconResId(connectionType: String?): Int = when (connectionType) {
    "wifi" -> R.drawable.ic_phone_home_network_wifi
    "mobile" -> R.drawable.ic_phone_home_network_signal
    else -> R.drawable.ic_phone_home_network_unknown
}

/**
 * "fair" is the fallback, so null and any value other than "excellent" or "poor" show the fair
 * status text.
 */
@StringRes
internal fun resolveDeviceNetworkStatusTextResId(quality: String?): Int = when (quality) {
    "excellent" -> R.string.phone_device_network_status_excellent
    "poor" -> R.string.phone_device_network_status_poor
    else -> R.string.phone_device_network_status_fair
}

/**
 * Returns null for excellent, so the caller shows no summary. Poor uses one text whatever the
 * connection. Otherwise the choice depends only on whether the connection is "wifi", so a null or
 * unknown connection type gets the mobile fair summary.
 */
@StringRes
internal fun resolveDeviceNetworkSummaryTextResId(dto: DeviceNetworkStatusDto): Int? {
    if (dto.qualityLevel == "excellent") return null
    if (dto.qualityLevel == "poor") return R.string.phone_device_network_summary_poor
    return if (dto.connectionType == "wifi") {
        R.string.phone_device_network_summary_wifi_fair
    } else {
        R.string.phone_device_network_summary_mobile_fair
    }
}

/**
 * Excellent quality yields no title and no bullets. Any other connection type than "wifi",
 * including null, is checked against the mobile codes. Bullet order follows the order of the
 * checks below, not the order of `reasonCodes`. For example, wifi with codes ["wifi_24g",
 * "wifi_signal_weak"] and no merge gives bullets [weak, 24g] under the improve title.
 */
internal fun resolveDeviceNetworkReasonSpec(dto: DeviceNetworkStatusDto): DeviceNetworkReasonPresentationSpec {
    if (dto.qualityLevel == "excellent") {
        return DeviceNetworkReasonPresentationSpec(titleResId = null, bulletResIds = emptyList())
    }
    // Converting to a set means duplicate codes add no extra bullets, since each check only asks
    // whether a code is present.
    val codes = dto.reasonCodes.toSet()
    val bullets = mutableListOf<Int>()
    val titleResId = if (dto.connectionType == "wifi") {
        val merged = codes.contains("wifi_dual_band_merged")
        if (merged) bullets += R.string.phone_device_network_reason_wifi_dual_band_merged
        if (codes.contains("wifi_signal_weak")) {
            bullets += R.string.phone_device_network_reason_wifi_weak
        }
        if (codes.contains("wifi_signal_too_strong")) {
            bullets += R.string.phone_device_network_reason_wifi_too_strong
        }
        // The 2.4G hint is redundant once the dual-band merge reason is shown.
        if (!merged && codes.contains("wifi_24g")) {
            bullets += R.string.phone_device_network_reason_wifi_24g
        }
        // The title depends only on whether the merge code is present, not on which other bullets
        // were added.
        if (merged) R.string.phone_device_network_reason_title_dual_band
        else R.string.phone_device_network_reason_title_improve
    } else {
        if (codes.contains("mobile_signal_weak")) {
            bullets += R.string.phone_device_network_reason_mobile_weak
        }
        if (codes.contains("mobile_signal_fair")) {
            bullets += R.string.phone_device_network_reason_mobile_fair
        }
        if (codes.contains("mobile_traffic_low")) {
            bullets += R.string.phone_device_network_reason_mobile_traffic_low
        }
        if (codes.contains("mobile_traffic_empty")) {
            bullets += R.string.phone_device_network_reason_mobile_traffic_empty
        }
        R.string.phone_device_network_reason_title_improve
    }
    // The title is dropped when no code matched, so a title never appears alone. Wifi adds at most
    // three bullets because merge excludes the 2.4G hint, so the cap only trims the mobile case,
    // where all four codes lose the traffic-empty bullet.
    return DeviceNetworkReasonPresentationSpec(
        titleResId = titleResId.takeIf { bullets.isNotEmpty() },
        bulletResIds = bullets.take(MAX_DEVICE_NETWORK_REASON_BULLETS),
    )
}

/**
 * The primary constructor takes plain lambdas, so mapping can run without an Android `Context`.
 * `stringResolver` receives the resource id plus the format arguments as an array.
 */
internal class DeviceNetworkStatusPresentationMapper(
    private val nowMillis: Long,
    private val stringResolver: (Int, Array<out Any?>) -> String,
    private val colorResolver: (Int) -> Int,
) {
    /**
     * An empty argument array calls `getString` without formatting, so texts without placeholders
     * are returned unformatted.
     */
    constructor(context: Context, nowMillis: Long = System.currentTimeMillis()) : this(
        nowMillis = nowMillis,
        stringResolver = { resId, args ->
            if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
        },
        colorResolver = { resId -> ContextCompat.getColor(context, resId) },
    )

    /**
     * `statusText` is resolved once and reused as `entryText` unless the snapshot may be stale.
     * `reasonTitle` and `reasonBullets` each resolve the reason spec separately from the same DTO.
     */
    fun map(snapshot: DeviceNetworkStatusSnapshot): DeviceNetworkStatusPresentation {
        val dto = snapshot.dto
        val quality = dto.qualityLevel ?: "fair"
        val statusText = statusText(quality)
        return DeviceNetworkStatusPresentation(
            qualityLevel = quality,
            statusText = statusText,
            statusColor = statusColor(quality),
            statusBackgroundColor = statusBackgroundColor(quality),
            connectionIconResId = resolveDeviceNetworkConnectionIconResId(dto.connectionType),
            connectionTitle = connectionTitle(dto),
            summaryText = summaryText(dto),
            infoRows = infoRows(dto),
            reasonTitle = reasonTitle(dto),
            reasonBullets = reasonBullets(dto),
            staleText = staleText(snapshot),
            entryText = if (snapshot.possiblyStale) {
                string(R.string.phone_device_network_home_stale)
            } else {
                statusText
            },
        )
    }

    /**
     * A single snapshot always forms exactly one group. That group survives the filter as index 0,
     * so `first()` has a row to return.
     */
    fun mapRecent(snapshot: DeviceNetworkRecentSnapshot): DeviceNetworkRecentPresentationRow =
        mapRecentRows(listOf(snapshot)).first()

    /**
     * Grouping runs before filtering, and `take` runs after the filter, so only surviving groups
     * count toward the row limit. Input order is kept.
     */
    fun mapRecentRows(recentSnapshots: List<DeviceNetworkRecentSnapshot>): List<DeviceNetworkRecentPresentationRow> {
        val groups = recentSnapshots.toRecentGroups()
        if (groups.isEmpty()) return emptyList()

        // Skip an excellent group that repeats the previous group's key; keep at most a few rows.
        return groups
            .filterIndexed { index, group ->
                index == 0 || group.key.qualityLevel != "excellent" ||
                    group.key != groups[index - 1].key
            }
            .take(MAX_DEVICE_NETWORK_RECENT_ROWS)
            .map { group -> group.toPresentationRow() }
    }

    /**
     * A failed refresh takes precedence over possible staleness. When neither flag is set, no
     * stale text is shown.
     */
    private fun staleText(snapshot: DeviceNetworkStatusSnapshot): String? = when {
        snapshot.lastRefreshFailed -> string(R.string.phone_device_network_refresh_failed_stale)
        snapshot.possiblyStale -> string(R.string.phone_device_network_stale)
        else -> null
    }

    private fun statusText(quality: String?): String = string(resolveDeviceNetworkStatusTextResId(quality))

    /**
     * Like the status text, null or unknown quality falls back to the fair color.
     */
    private fun statusColor(quality: String?): Int = colorResolver(when (quality) {
        "excellent" -> R.color.phone_device_network_good
        "poor" -> R.color.phone_device_network_poor
        else -> R.color.phone_device_network_fair
    })

    private fun statusBackgroundColor(quality: String?): Int = colorResolver(when (quality) {
        "excellent" -> R.color.phone_device_network_good_bg
        "poor" -> R.color.phone_device_network_poor_bg
        else -> R.color.phone_device_network_fair_bg
    })

    /**
     * A missing band or carrier is replaced by a resolved placeholder string before being
     * formatted into the title.
     */
    private fun connectionTitle(dto: DeviceNetworkStatusDto): String = when (dto.connectionType) {
        "wifi" -> string(
            R.string.phone_device_network_connection_wifi,
            dto.wifiBand ?: string(R.string.phone_device_network_unknown),
        )
        "mobile" -> string(
            R.string.phone_device_network_connection_mobile,
            dto.mobileCarrier ?: string(R.string.phone_device_network_unknown_carrier),
        )
        else -> string(R.string.phone_device_network_connection_unknown)
    }

    private fun summaryText(dto: DeviceNetworkStatusDto): String? =
        resolveDeviceNetworkSummaryTextResId(dto)?.let(::string)

    /**
     * For "wifi" the rows are name, band, signal and updated time. Any other type, including null,
     * gets carrier, signal, an optional traffic row and updated time. The updated-time row is
     * always last.
     */
    private fun infoRows(dto: DeviceNetworkStatusDto): List<DeviceNetworkInfoRow> {
        val rows = mutableListOf<DeviceNetworkInfoRow>()
        if (dto.connectionType == "wifi") {
            rows += DeviceNetworkInfoRow(
                string(R.string.phone_device_network_label_wifi_name),
                dto.wifiSsid ?: string(R.string.phone_device_network_unknown),
            )
            rows += DeviceNetworkInfoRow(
                string(R.string.phone_device_network_label_wifi_band),
                dto.wifiBand ?: string(R.string.phone_device_network_unknown),
            )
            rows += DeviceNetworkInfoRow(
                string(R.string.phone_device_network_label_signal),
                formatSignal(dto.wifiSignalDbm),
            )
        } else {
            rows += DeviceNetworkInfoRow(
                string(R.string.phone_device_network_label_carrier),
                dto.mobileCarrier ?: string(R.string.phone_device_network_unknown_carrier),
            )
            rows += DeviceNetworkInfoRow(
                string(R.string.phone_device_network_label_signal),
                formatSignal(dto.mobileSignalDbm),
            )
            // Null or blank traffic text adds no row, so the mobile list has three or four rows.
            dto.simTrafficRemainingText?.takeIf { it.isNotBlank() }?.let { trafficText ->
                rows += DeviceNetworkInfoRow(
                    string(R.string.phone_device_network_label_traffic),
                    trafficText,
                )
            }
        }
        rows += DeviceNetworkInfoRow(
            string(R.string.phone_device_network_label_updated_time),
            formatUpdatedTime(dto.updatedAtMillis),
        )
        return rows
    }

    /**
     * Uses the same band and carrier fallbacks as `connectionTitle`, but with the shorter
     * recent-list formats.
     */
    private fun recentConnectionText(dto: DeviceNetworkStatusDto): String = when (dto.connectionType) {
        "wifi" -> string(
            R.string.phone_device_network_recent_wifi,
            dto.wifiBand ?: string(R.string.phone_device_network_unknown),
        )
        "mobile" -> string(
            R.string.phone_device_network_recent_mobile,
            dto.mobileCarrier ?: string(R.string.phone_device_network_unknown_carrier),
        )
        else -> string(R.string.phone_device_network_connection_unknown)
    }

    private fun recentSignalText(quality: String?): String = string(
        when (quality) {
            "excellent" -> R.string.phone_device_network_recent_signal_excellent
            "poor" -> R.string.phone_device_network_recent_signal_poor
            else -> R.string.phone_device_network_recent_signal_fair
        },
    )

    /**
     * Recomputes the reason spec, so it always agrees with `reasonBullets` for the same DTO.
     */
    private fun reasonTitle(dto: DeviceNetworkStatusDto): String? =
        resolveDeviceNetworkReasonSpec(dto).titleResId?.let(::string)

    private fun reasonBullets(dto: DeviceNetworkStatusDto): List<String> =
        resolveDeviceNetworkReasonSpec(dto).bulletResIds.map(::string)

    /**
     * Validity is decided by the protocol check. Any value it rejects shows the unknown text
     * instead of a dBm figure.
     */
    private fun formatSignal(rssi: Int?): String = if (DeviceNetworkStatusProtocol.isValidSignalDbm(rssi)) {
        string(R.string.phone_device_network_signal_format, rssi)
    } else {
        string(R.string.phone_device_network_unknown)
    }

    private fun formatUpdatedTime(updatedAtMillis: Long): String {
        // Zero or negative timestamps are treated as unknown.
        if (updatedAtMillis <= 0L) return string(R.string.phone_device_network_unknown)
        // A timestamp later than `nowMillis` is clamped to zero elapsed and reads as "just now".
        val elapsedMillis = (nowMillis - updatedAtMillis).coerceAtLeast(0L)
        // Integer division truncates. For example, 150_000 ms elapsed becomes 2 minutes, and
        // 3_600_000 ms becomes 60, which falls through to the clock format.
        val elapsedMinutes = elapsedMillis / 60_000L
        return when {
            elapsedMinutes < 1L -> string(R.string.phone_device_network_updated_just_now)
            elapsedMinutes < 60L -> string(R.string.phone_device_network_updated_minutes, elapsedMinutes)
            else -> {
                // A new formatter is built per call. `SimpleDateFormat` uses the default time
                // zone, with `Locale.CHINA` only for formatting symbols.
                val formatter = SimpleDateFormat("HH:mm", Locale.CHINA)
                string(R.string.phone_device_network_updated_clock, formatter.format(Date(updatedAtMillis)))
            }
        }
    }

    private fun recentUpdatedText(snapshot: DeviceNetworkRecentSnapshot): String {
        // When the DTO carries no positive timestamp, the fetch time is used. If that is also
        // non-positive, `formatUpdatedTime` shows the unknown text.
        val updatedAtMillis = snapshot.dto.updatedAtMillis.takeIf { it > 0L } ?: snapshot.fetchedAtMillis
        return string(
            R.string.phone_device_network_recent_latest_update,
            formatUpdatedTime(updatedAtMillis),
        )
    }

    // Consecutive excellent snapshots with the same key are collapsed into one counted group.
    private fun List<DeviceNetworkRecentSnapshot>.toRecentGroups(): List<DeviceNetworkRecentGroup> {
        // Each group is represented by the first snapshot of its run. Only excellent snapshots can
        // extend a run, so non-excellent groups always have count 1. Advancing `index` by `count`
        // puts each snapshot in exactly one group. For example, qualities excellent, excellent,
        // poor, excellent with equal connection fields give groups (excellent, 2), (poor, 1),
        // (excellent, 1).
        val groups = mutableListOf<DeviceNetworkRecentGroup>()
        var index = 0
        while (index < size) {
            val snapshot = this[index]
            val key = snapshot.dto.recentSemanticKey()
            var count = 1
            if (key.qualityLevel == "excellent") {
                while (index + count < size) {
                    val next = this[index + count]
                    val nextKey = next.dto.recentSemanticKey()
                    if (
                        nextKey != key ||
                        nextKey.qualityLevel != "excellent"
                    ) {
                        break
                    }
                    count++
                }
            }
            groups += DeviceNetworkRecentGroup(snapshot, key, count)
            index += count
        }
        return groups
    }

    /**
     * Band is kept only for wifi and carrier only for mobile, so a leftover field from the other
     * connection type does not split a run. Quality defaults to "fair" as in `map`.
     */
    private fun DeviceNetworkStatusDto.recentSemanticKey(): DeviceNetworkRecentSemanticKey =
        DeviceNetworkRecentSemanticKey(
            connectionType = connectionType,
            wifiBand = wifiBand.takeIf { connectionType == "wifi" },
            mobileCarrier = mobileCarrier.takeIf { connectionType == "mobile" },
            qualityLevel = qualityLevel ?: "fair",
        )

    private fun DeviceNetworkRecentGroup.toPresentationRow(): DeviceNetworkRecentPresentationRow {
        val dto = snapshot.dto
        val qualityLevel = key.qualityLevel
        val excellent = qualityLevel == "excellent"
        // Only an excellent run of two or more is titled with its count. The connection text then
        // moves into the subtitle, ahead of the update time.
        val collapsedStableRun = excellent && count > 1
        val detailParts = if (collapsedStableRun) {
            listOf(
                recentConnectionText(dto),
                recentUpdatedText(snapshot),
            )
        } else {
            listOf(
                recentUpdatedText(snapshot),
                recentSignalText(qualityLevel),
            )
        }
        return DeviceNetworkRecentPresentationRow(
            titleText = if (collapsedStableRun) {
                string(R.string.phone_device_network_recent_stable_count, count)
            } else {
                recentConnectionText(dto)
            },
            subtitleText = detailParts.joinToString(" · "),
            chipText = if (excellent) null else statusText(qualityLevel),
            chipColor = if (excellent) null else statusColor(qualityLevel),
            chipBackgroundColor = if (excellent) null else statusBackgroundColor(qualityLevel),
        )
    }

    /**
     * Varargs arrive as an array. With no arguments the array is empty, which makes the `Context`
     * constructor call plain `getString`.
     */
    private fun string(resId: Int, vararg args: Any?): String = stringResolver(resId, args)
}

/**
 * Applied after the repeat filter in `mapRecentRows`.
 */
private const val MAX_DEVICE_NETWORK_RECENT_ROWS = 3

/**
 * Applied to the ordered bullet list in `resolveDeviceNetworkReasonSpec`, so the checks that come
 * later are the ones dropped.
 */
private const val MAX_DEVICE_NETWORK_REASON_BULLETS = 3
