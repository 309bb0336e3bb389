/*
 * Turns one snapshot of call statistics into labelled text lines for a call monitor, one "label +
 * separator + value" line each, joined with newlines. A caller builds the formatter once with a
 * Labels set and then passes an Input to formatDevice (all ten lines), formatPhone (the seven
 * network and video lines) or formatRouteDetails (per-direction paths). Missing, negative,
 * non-finite or sentinel values become "--" or a label such as Unknown, so no missing or malformed
 * value causes an error. Route text prefers multiparty routes, then a selected route snapshot,
 * then one rebuilt from the raw candidate-type fields, and CallMonitorStatsRules classifies each
 * route. The formatter keeps no state beyond its labels, so its calls need no order.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats

import java.util.Locale
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Every output depends only on the labels given here and the Input passed to each call.
 */
class CallMonitorStatsFormatter(
  private val labels: Labels,
) {

  /**
   * Chooses what the Usage line shows: a per-process list for FULL, the fixed app-only text for
   * APP_ONLY, or the unavailable text.
   */
  enum class CpuAttributionStatus {
    FULL,
    APP_ONLY,
    UNAVAILABLE,
  }

  /**
   * Selects which label names a process on the Usage line; the process's own name field is never
   * printed.
   */
  enum class ProcessKind {
    APP,
    CAMERA,
    CODEC,
    CAST,
    OTHER,
  }

  /**
   * The separator sits between every label and its value. Only the first character of temperature
   * is used, on the CPU line. compactValueSpacing removes the space between paired values, so "↓12
   * ↑3 KB/s" becomes "↓12↑3KB/s".
   */
  data class Labels(
    val separator: String,
    val resolution: String,
    val cpu: String,
    val totalCpu: String = "Total",
    val temperature: String,
    val usage: String = "Usage",
    val app: String = "App",
    val camera: String = "Camera",
    val codecProcess: String = "Codec",
    val cast: String = "Cast",
    val other: String = "Other",
    val appOnlyReadable: String = "App only",
    val speed: String,
    val packetLoss: String,
    val latency: String,
    val fps: String,
    val codec: String,
    val sizeDown: String,
    val sizeUp: String,
    val route: String = "Route",
    val routeUp: String = "Route↑",
    val routeDown: String = "Route↓",
    val routeDetails: String = "Route details",
    val routePeerCountSuffix: String = " peers",
    val routeSource: String = "Source",
    val notFetched: String = "Not fetched",
    val relayRoute: String = "Relay",
    val relayRouteInProgress: String = "Relaying",
    val relayNodeNotFetched: String = "Relay node name unknown",
    val localRelayNodeNotFetched: String = "Local Relay node name unknown",
    val remoteRelayNodeNotFetched: String = "Remote Relay node name unknown",
    val localEndpoint: String = "Local",
    val remoteEndpoint: String = "Remote",
    val delayFps: String = "Delay/FPS",
    val decoder: String = "Dec↓",
    val encoder: String = "Enc↑",
    val size: String = "Size",
    val unknown: String = "Unknown",
    val softwareEncoder: String = "SW enc",
    val hardwareEncoder: String = "HW enc",
    val softwareDecoder: String = "SW dec",
    val hardwareDecoder: String = "HW dec",
    val unavailable: String = "Unavailable",
    val compactValueSpacing: Boolean = false,
  )

  /**
   * Many numeric fields arrive as strings and are parsed leniently: blank, "null", "NaN",
   * "Infinity" or "-1" all count as missing rather than failing.
   */
  data class Input(
    val resolutionLabel: String? = null,
    val cpuUsagePercent: Double? = null,
    val appCpuUsagePercent: Double? = null,
    val cpuAttributionProcesses: List<ProcessCpuUsage> = emptyList(),
    val cpuAttributionStatus: CpuAttributionStatus = CpuAttributionStatus.UNAVAILABLE,
    val cpuTemperatureCelsius: Float? = null,
    val videoRxBytesPerSecond: Long? = null,
    val videoTxBytesPerSecond: Long? = null,
    val packetLossRatioOrPercent: String? = null,
    val rtt: String? = null,
    val activeConnectionCandidateType: String? = null,
    val activeConnectionLocalCandidateType: String? = null,
    val activeConnectionRemoteCandidateType: String? = null,
    val activeConnectionRelayCandidateUrl: String? = null,
    val selectedRouteSnapshot: CallMonitorRouteSnapshot? = null,
    val multipartyRoutes: List<CallMonitorPeerRouteSnapshot> = emptyList(),
    val iceServerUris: List<String> = emptyList(),
    val fpsRecv: String? = null,
    val fpsSend: String? = null,
    val videoCodecRecv: String? = null,
    val videoCodecSend: String? = null,
    val videoDecoderImplementationRecv: String? = null,
    val videoEncoderImplementationSend: String? = null,
    val frameWidthRecv: String? = null,
    val frameHeightRecv: String? = null,
    val frameWidthSend: String? = null,
    val frameHeightSend: String? = null,
  )

  /**
   * The percentage is clamped to 0..100 and rounded when shown; a negative or non-finite value
   * drops the process from the list.
   */
  data class ProcessCpuUsage(
    val name: String,
    val cpuUsagePercent: Double,
    val kind: ProcessKind = ProcessKind.OTHER,
  )

  /**
   * Emits all ten lines in this fixed order, and a line still appears when its value is "--".
   */
  fun formatDevice(input: Input): String {
    return listOf(
      line(labels.resolution, sanitizeText(input.resolutionLabel) ?: "--"),
      line(labels.cpu, formatCpuSummary(input)),
      line(labels.usage, formatCpuAttribution(input)),
      line(labels.route, formatRoute(input)),
      line(labels.speed, formatSpeedPair(input.videoRxBytesPerSecond, input.videoTxBytesPerSecond)),
      line(labels.packetLoss, formatPacketLoss(input.packetLossRatioOrPercent)),
      line(labels.delayFps, formatDelayFps(input)),
      line(labels.decoder, formatCodecImplementation(input.videoDecoderImplementationRecv, input.videoCodecRecv, isEncoder = false)),
      line(labels.encoder, formatCodecImplementation(input.videoEncoderImplementationSend, input.videoCodecSend, isEncoder = true)),
      line(labels.size, formatFrameSizePair(input)),
    ).joinToString("\n")
  }

  /**
   * Emits the same lines as formatDevice, without the resolution, CPU and usage lines.
   */
  fun formatPhone(input: Input): String {
    return listOf(
      line(labels.route, formatRoute(input)),
      line(labels.speed, formatSpeedPair(input.videoRxBytesPerSecond, input.videoTxBytesPerSecond)),
      line(labels.packetLoss, formatPacketLoss(input.packetLossRatioOrPercent)),
      line(labels.delayFps, formatDelayFps(input)),
      line(labels.decoder, formatCodecImplementation(input.videoDecoderImplementationRecv, input.videoCodecRecv, isEncoder = false)),
      line(labels.encoder, formatCodecImplementation(input.videoEncoderImplementationSend, input.videoCodecSend, isEncoder = true)),
      line(labels.size, formatFrameSizePair(input)),
    ).joinToString("\n")
  }

  /**
   * Multiparty routes take precedence over the single-pair fields. RELAY and P2P routes give up
   * and down paths, an optional selected-pair line, and a reason line only when the route has an
   * unknown relay node. UNKNOWN gives the single line "Route details" + separator + "Not fetched"
   * with the default labels.
   */
  fun formatRouteDetails(input: Input): String {
    if (input.multipartyRoutes.isNotEmpty()) {
      return formatMultipartyRouteDetails(input.multipartyRoutes)
    }
    val routeSnapshot = snapshotForInput(input)
    val directionalRoute = CallMonitorStatsRules.resolveDirectionalRoute(routeSnapshot, labels.unknown)
    return when (directionalRoute.type) {
      CallMonitorStatsRules.RouteType.RELAY,
      CallMonitorStatsRules.RouteType.P2P -> {
        val lines = mutableListOf(
          line(labels.routeUp, formatPath(labels.localEndpoint, directionalRoute.localToRemoteNodes, labels.remoteEndpoint)),
          line(labels.routeDown, formatPath(labels.remoteEndpoint, directionalRoute.remoteToLocalNodes, labels.localEndpoint)),
        )
        // Because of sanitizeText, a blank or literal "null" id produces no "selected pair" line.
        sanitizeText(routeSnapshot?.selectedPairId)?.let { pair ->
          lines += line(labels.routeSource, "selected pair $pair")
        }
        if (directionalRoute.hasUnknownRelayNode) {
          formatRouteUnknownReason(routeSnapshot?.unknownReason)?.let { reason ->
            lines += line(labels.notFetched, reason)
          }
        }
        lines.joinToString("\n")
      }
      CallMonitorStatsRules.RouteType.UNKNOWN -> line(labels.routeDetails, labels.notFetched)
    }
  }

  private fun line(label: String, value: String): String {
    return "$label${labels.separator}$value"
  }

  /**
   * Example: total 42.4, app 10.6, 38.7 °C and temperature label "Temperature" give "Total42 App11
   * T39°", since each label is glued to its value without a space.
   */
  private fun formatCpuSummary(input: Input): String {
    return listOf(
      compactMetric(labels.totalCpu, formatCpuNumber(input.cpuUsagePercent)),
      compactMetric(labels.app, formatCpuNumber(input.appCpuUsagePercent)),
      compactMetric(compactTemperatureLabel(), formatCompactTemperature(input.cpuTemperatureCelsius)),
    ).joinToString(" ")
  }

  /**
   * For FULL, processes keep their given order. Any process whose CPU cannot be shown is skipped,
   * and the rest are capped at MAX_ATTRIBUTION_ITEMS (3). Because of the lazy sequence, formatting
   * stops once three are found. If every process is skipped, the unavailable text is shown.
   */
  private fun formatCpuAttribution(input: Input): String {
    return when (input.cpuAttributionStatus) {
      CpuAttributionStatus.FULL -> {
        val processLabels = input.cpuAttributionProcesses
          .asSequence()
          .mapNotNull { formatProcessCpuUsage(it) }
          .take(MAX_ATTRIBUTION_ITEMS)
          .toList()
        if (processLabels.isEmpty()) {
          labels.unavailable
        } else {
          processLabels.joinToString(" ")
        }
      }

      CpuAttributionStatus.APP_ONLY -> labels.appOnlyReadable
      CpuAttributionStatus.UNAVAILABLE -> labels.unavailable
    }
  }

  private fun formatProcessCpuUsage(process: ProcessCpuUsage): String? {
    val cpu = formatCpuNumber(process.cpuUsagePercent)
    // Returning null lets the caller filter the process out instead of printing a "--" entry.
    if (cpu == "--") return null
    val name = when (process.kind) {
      ProcessKind.APP -> labels.app
      ProcessKind.CAMERA -> labels.camera
      ProcessKind.CODEC -> labels.codecProcess
      ProcessKind.CAST -> labels.cast
      ProcessKind.OTHER -> labels.other
    }
    return compactMetric(name, cpu)
  }

  /**
   * The label is trimmed and joined to the value with no space between them.
   */
  private fun compactMetric(label: String, value: String): String {
    return "${label.trim()}$value"
  }

  /**
   * Example: 150.0 gives "100", 0.4 gives "0", and -3 or NaN gives "--".
   */
  private fun formatCpuNumber(cpuUsagePercent: Double?): String {
    val value = finitePositiveOrZero(cpuUsagePercent)
    return if (value == null) "--" else value.coerceIn(0.0, 100.0).roundToInt().toString()
  }

  private fun formatTemperature(cpuTemperatureCelsius: Float?): String {
    val value = cpuTemperatureCelsius
    if (value == null || !value.isFinite() || value <= 0f || value > 150f) return "--"
    return String.format(Locale.US, "%.1f°C", value)
  }

  private fun formatCompactTemperature(cpuTemperatureCelsius: Float?): String {
    val value = cpuTemperatureCelsius
    // Readings outside (0, 150] are treated as invalid; 38.6 gives "39°".
    if (value == null || !value.isFinite() || value <= 0f || value > 150f) return "--"
    return "${value.roundToInt()}°"
  }

  private fun compactTemperatureLabel(): String {
    // Falls back to "T" when the label is blank.
    return labels.temperature.trim().take(1).ifBlank { "T" }
  }

  private fun formatSpeedPair(videoRxBytesPerSecond: Long?, videoTxBytesPerSecond: Long?): String {
    // Example: rx 20480 and tx 5000 give "↓20 ↑4 KB/s", with the unit after both values.
    return "↓${formatSpeed(videoRxBytesPerSecond)}${pairSeparator()}↑${formatSpeed(videoTxBytesPerSecond)}${pairSeparator()}KB/s"
  }

  private fun formatSpeed(bytesPerSecond: Long?): String {
    val value = bytesPerSecond
    if (value == null || value < 0) return "--"
    // Integer division truncates, so 1023 bytes/s shows as "0" and only negatives or null show
    // "--".
    return (value / BYTES_PER_KB).toString()
  }

  /**
   * Precedence: the multiparty count (e.g. "3 peers"), then a snapshot, either supplied or
   * rebuilt, and only then resolveRoute over the raw fields. That last step runs only when
   * snapshotForInput yields null, meaning neither side's candidate type is usable.
   */
  private fun formatRoute(input: Input): String {
    if (input.multipartyRoutes.isNotEmpty()) {
      return "${input.multipartyRoutes.size}${labels.routePeerCountSuffix}"
    }
    snapshotForInput(input)?.let { snapshot ->
      return formatRouteSummary(snapshot)
    }
    val directionalRoute = CallMonitorStatsRules.resolveRoute(
      localCandidateType = input.activeConnectionLocalCandidateType,
      remoteCandidateType = input.activeConnectionRemoteCandidateType,
      activeCandidateType = input.activeConnectionCandidateType,
      relayCandidateUrlOrHost = input.activeConnectionRelayCandidateUrl,
      iceServerUris = input.iceServerUris,
    )
    return when (directionalRoute.type) {
      CallMonitorStatsRules.RouteType.RELAY -> formatRelayRouteSummary(listOfNotNull(directionalRoute.turnNode))
      CallMonitorStatsRules.RouteType.P2P -> "p2p"
      CallMonitorStatsRules.RouteType.UNKNOWN -> labels.unknown
    }
  }

  private fun snapshotForInput(input: Input): CallMonitorRouteSnapshot? {
    // An explicit snapshot always wins over the individual active-connection fields.
    input.selectedRouteSnapshot?.let { return it }
    val localCandidateType = sanitizeText(input.activeConnectionLocalCandidateType)
    val remoteCandidateType = sanitizeText(input.activeConnectionRemoteCandidateType)
    if (localCandidateType == null && remoteCandidateType == null && input.activeConnectionCandidateType == null) {
      return null
    }
    if (localCandidateType == null && remoteCandidateType == null) return null
    // Example: local "relay" and remote "relay" attach the node only locally; local "host" and
    // remote "RELAY" attach it remotely. A null type never matches "relay".
    val relayNode = CallMonitorStatsRules.extractSafeTurnNode(input.activeConnectionRelayCandidateUrl)
    // The relay node is attributed to the local side first; the remote side only gets it when the local side isn't relayed.
    return CallMonitorRouteSnapshot(
      localCandidateType = localCandidateType,
      remoteCandidateType = remoteCandidateType,
      localRelayNode = relayNode.takeIf { localCandidateType.equals("relay", ignoreCase = true) },
      remoteRelayNode = relayNode.takeIf {
        remoteCandidateType.equals("relay", ignoreCase = true) &&
          localCandidateType?.equals("relay", ignoreCase = true) != true
      },
    )
  }

  private fun formatRouteSummary(snapshot: CallMonitorRouteSnapshot): String {
    // For RELAY, the summary uses the safeRelayNodes list that resolveDirectionalRoute returns.
    val directionalRoute = CallMonitorStatsRules.resolveDirectionalRoute(snapshot, labels.unknown)
    return when (directionalRoute.type) {
      CallMonitorStatsRules.RouteType.RELAY -> formatRelayRouteSummary(directionalRoute.safeRelayNodes)
      CallMonitorStatsRules.RouteType.P2P -> "p2p"
      CallMonitorStatsRules.RouteType.UNKNOWN -> labels.unknown
    }
  }

  /**
   * Example: an empty list gives "Relaying", and ["a", "b"] gives "Relay a/b".
   */
  private fun formatRelayRouteSummary(safeRelayNodes: List<String>): String {
    if (safeRelayNodes.isEmpty()) {
      return labels.relayRouteInProgress
    }
    val path = safeRelayNodes.joinToString("/")
    return "${labels.relayRoute}${pairSeparator()}$path"
  }

  /**
   * Writes a header with the peer count, then for each peer a number from 1, its name (or
   * "peer-<id>") with the id in parentheses, and two path lines. Unlike the single-pair path, a
   * reason line is added whenever a reason is present, whether or not a relay node is unknown.
   */
  private fun formatMultipartyRouteDetails(routes: List<CallMonitorPeerRouteSnapshot>): String {
    val lines = mutableListOf<String>()
    lines += "${labels.routeDetails}${labels.separator}${routes.size}"
    routes.forEachIndexed { index, peer ->
      lines += "${index + 1}. ${sanitizeText(peer.peerName) ?: "peer-${peer.peerId}"}(${peer.peerId})"
      val directionalRoute = CallMonitorStatsRules.resolveDirectionalRoute(peer.routeSnapshot, labels.unknown)
      if (directionalRoute.type == CallMonitorStatsRules.RouteType.UNKNOWN) {
        lines += line(labels.routeUp, labels.notFetched)
        lines += line(labels.routeDown, labels.notFetched)
      } else {
        lines += line(labels.routeUp, formatPath(labels.localEndpoint, directionalRoute.localToRemoteNodes, labels.remoteEndpoint))
        lines += line(labels.routeDown, formatPath(labels.remoteEndpoint, directionalRoute.remoteToLocalNodes, labels.localEndpoint))
      }
      sanitizeText(peer.routeSnapshot.selectedPairId)?.let { pair ->
        lines += line(labels.routeSource, "selected pair $pair")
      }
      formatRouteUnknownReason(peer.routeSnapshot.unknownReason)?.let { reason ->
        lines += line(labels.notFetched, reason)
      }
    }
    return lines.joinToString("\n")
  }

  private fun formatRouteUnknownReason(reason: String?): String? {
    // Any non-blank reason maps to a label; unrecognised codes fall back to the generic relay-node
    // text, so the raw code is never displayed.
    val normalized = sanitizeText(reason)?.lowercase(Locale.US) ?: return null
    return when (normalized) {
      "relay_node_unavailable" -> labels.relayNodeNotFetched
      "local_relay_node_unavailable" -> labels.localRelayNodeNotFetched
      "remote_relay_node_unavailable" -> labels.remoteRelayNodeNotFetched
      else -> labels.relayNodeNotFetched
    }
  }

  private fun formatPath(start: String, relayNodes: List<String>, end: String): String {
    // Example: "Local", ["n1"], "Remote" gives "Local -> n1 -> Remote"; an empty list gives "Local
    // -> Remote".
    return (listOf(start) + relayNodes + listOf(end)).joinToString(" -> ")
  }

  /**
   * Example: "0.025" gives "2.5%", "1" gives "100.0%", "5" gives "5.0%", and "150" gives "--".
   */
  private fun formatPacketLoss(packetLossRatioOrPercent: String?): String {
    val value = parseFiniteNumber(packetLossRatioOrPercent)
    if (value == null || value < 0.0) return "--"
    // Values up to 1 are treated as a ratio, larger ones as a percentage.
    val percent = when {
      value <= 1.0 -> value * 100.0
      value <= 100.0 -> value
      else -> return "--"
    }
    return String.format(Locale.US, "%.1f%%", percent)
  }

  /**
   * Example: "0.045" gives "45ms" and "120" gives "120ms"; exactly 1 stays "1ms".
   */
  private fun formatRtt(rtt: String?): String {
    val value = parseFiniteNumber(rtt)
    if (value == null || value < 0.0) return "--"
    // Values below 1 are taken as seconds.
    val milliseconds = if (value < 1.0) value * 1000.0 else value
    return "${milliseconds.roundToInt()}ms"
  }

  private fun formatFps(fpsRecv: String?, fpsSend: String?): String {
    return "↓${formatFpsValue(fpsRecv)}${pairSeparator()}↑${formatFpsValue(fpsSend)}"
  }

  /**
   * Rounds to a whole frame rate, so "29.6" gives "30".
   */
  private fun formatFpsValue(fps: String?): String {
    val value = parseFiniteNumber(fps)
    return if (value == null || value < 0.0) "--" else value.roundToInt().toString()
  }

  private fun formatDelayFps(input: Input): String {
    // Example output: "120ms ↓30 ↑25", with the same pair spacing as the other paired values.
    return "${formatRtt(input.rtt)}${pairSeparator()}${formatFps(input.fpsRecv, input.fpsSend)}"
  }

  private fun formatCodecImplementation(
    implementation: String?,
    codec: String?,
    isEncoder: Boolean,
  ): String {
    // With a codec the result reads, for example, "HW dec/VP8" or "Unknown/H264"; without one,
    // only the implementation label is shown.
    val codecName = sanitizeText(codec)
    val implementationName = when (CallMonitorStatsRules.classifyCodecImplementation(implementation)) {
      CallMonitorStatsRules.ImplementationType.HARDWARE -> if (isEncoder) labels.hardwareEncoder else labels.hardwareDecoder
      CallMonitorStatsRules.ImplementationType.SOFTWARE -> if (isEncoder) labels.softwareEncoder else labels.softwareDecoder
      CallMonitorStatsRules.ImplementationType.UNKNOWN -> labels.unknown
    }
    return if (codecName == null) {
      implementationName.takeUnless { it == labels.unknown } ?: labels.unknown
    } else {
      "$implementationName/$codecName"
    }
  }

  private fun formatFrameSizePair(input: Input): String {
    return "↓${formatFrameSize(input.frameWidthRecv, input.frameHeightRecv)}${pairSeparator()}↑${formatFrameSize(input.frameWidthSend, input.frameHeightSend)}"
  }

  private fun pairSeparator(): String {
    return if (labels.compactValueSpacing) "" else " "
  }

  /**
   * Both dimensions must parse, or the whole size shows "--". Example: "1280" and "720.0" give
   * "1280*720".
   */
  private fun formatFrameSize(width: String?, height: String?): String {
    val widthValue = parsePositiveSize(width) ?: return "--"
    val heightValue = parsePositiveSize(height) ?: return "--"
    return "$widthValue*$heightValue"
  }

  /**
   * Fractional sizes are rounded, and a value such as 0.4 that rounds to 0 is rejected too.
   */
  private fun parsePositiveSize(raw: String?): Long? {
    val value = parseFiniteNumber(raw)
    if (value == null || value <= 0.0) return null
    return value.roundToLong().takeIf { it > 0L }
  }

  /**
   * Trims first; the sentinel words are matched case-insensitively, so " NULL " also counts as
   * missing.
   */
  private fun sanitizeText(raw: String?): String? {
    val value = raw?.trim().orEmpty()
    if (value.isEmpty()) return null
    return when (value.lowercase(Locale.US)) {
      "nan", "null", "infinity", "-infinity" -> null
      else -> value
    }
  }

  /**
   * Zero passes through, so an idle 0.0 CPU shows as "0" rather than "--".
   */
  private fun finitePositiveOrZero(value: Double?): Double? {
    if (value == null || !value.isFinite() || value < 0.0) return null
    return value
  }

  // -1 is treated as a missing value.
  private fun parseFiniteNumber(raw: String?): Double? {
    // Sanitizing first lets padded text like " 12.5 " parse, and the finiteness check also rejects
    // overflowing input such as "1e400".
    val value = sanitizeText(raw)?.toDoubleOrNull() ?: return null
    if (!value.isFinite() || value == -1.0) return null
    return value
  }

  companion object {
    /**
     * One KB is 1024 bytes for the speed line.
     */
    private const val BYTES_PER_KB = 1024L
    private const val MAX_ATTRIBUTION_ITEMS = 3
  }
}
