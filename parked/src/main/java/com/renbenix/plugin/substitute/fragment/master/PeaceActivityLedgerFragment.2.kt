package com.renbenix.plugin.substitute.fragment.master

import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerQueryResult

private const val REFRESH_JUST_NOW_WINDOW_MS = 60_000L

fun peaceActivityUseDebugLocalTimelineForLoadMore(
  isDebugBuild: Boolean,
  debugMode: String?,
): Boolean {
  // A null mode counts as debug; only "real" turns the local timeline off.
  return isDebugBuild && debugMode != "real"
}

fun peaceActivityUseDebugLocalTimelineForManualRefresh(
  isDebugBuild: Boolean,
  debugMode: String?,
): Boolean {
  return isDebugBuild && debugMode != "real"
}

fun peaceActivityLoadMoreFailurePolicy(
  result: DeviceBehaviorLedgerQueryResult,
): PeaceActivityLoadMoreFailurePolicy = when (result) {
  DeviceBehaviorLedgerQueryResult.DisplayDisabled,
  DeviceBehaviorLedgerQueryResult.PermissionDenied,
  -> PeaceActivityLoadMoreFailurePolicy.CLEAR_AND_HIDE

  DeviceBehaviorLedgerQueryResult.Offline,
  DeviceBehaviorLedgerQueryResult.Timeout,
  is DeviceBehaviorLedgerQueryResult.Error,
  -> PeaceActivityLoadMoreFailurePolicy.PRESERVE_WITH_RETRY

  // Success and Empty land here too, so every result maps to some policy.
  DeviceBehaviorLedgerQueryResult.Unsupported,
  is DeviceBehaviorLedgerQueryResult.Empty,
  is DeviceBehaviorLedgerQueryResult.Success,
  -> PeaceActivityLoadMoreFailurePolicy.REPLACE_SCREEN
}

fun peaceActivityManualRefreshResultPolicy(
  result: DeviceBehaviorLedgerQueryResult,
): PeaceActivityManualRefreshResultPolicy = when (result) {
  is DeviceBehaviorLedgerQueryResult.Success,
  is DeviceBehaviorLedgerQueryResult.Empty,
  -> PeaceActivityManualRefreshResultPolicy.READ_LOCAL_AFTER_SYNC

  DeviceBehaviorLedgerQueryResult.Offline,
  DeviceBehaviorLedgerQueryResult.Timeout,
  is DeviceBehaviorLedgerQueryResult.Error,
  -> PeaceActivityManualRefreshResultPolicy.PRESERVE_WITH_TOAST

  DeviceBehaviorLedgerQueryResult.DisplayDisabled,
  DeviceBehaviorLedgerQueryResult.PermissionDenied,
  DeviceBehaviorLedgerQueryResult.Unsupported,
  -> PeaceActivityManualRefreshResultPolicy.CLEAR_AND_HIDE
}

fun peaceActivityRefreshChipText(
  lastSuccessAtMs: Long,
  nowMs: Long,
  refreshText: String,
  justNowText: String,
  updatedTextFormatter: (String) -> String,
  clockFormatter: (Long) -> String,
): String = when {
  // Zero or negative means no successful refresh has been recorded.
  lastSuccessAtMs <= 0L -> refreshText
  (nowMs - lastSuccessAtMs) in 0L until REFRESH_JUST_NOW_WINDOW_MS -> justNowText
  // A success time after now gives a negative gap, missed above; it also shows just now.
  lastSuccessAtMs > nowMs -> justNowText
  else -> updatedTextFormatter(clockFormatter(lastSuccessAtMs))
}
