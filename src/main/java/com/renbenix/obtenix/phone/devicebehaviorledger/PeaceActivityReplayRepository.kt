package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.FileDownloadPrefetchResult

/**
 * Checks run in order: null response, non-OK return code, then blank fileUrl. Only a non-blank URL
 * succeeds.
 */
internal fun mapPrefetchPlayableUrlResult(
    webResult: WebResult<FileDownloadPrefetchResult>?,
    startMs: Long
): PeaceActivityReplayRemoteResult<String> {
    if (webResult == null) {
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.empty_response,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    if (!XjbWebResultSuspendUtil.isResponseRetOK(webResult)) {
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.business_retCode,
                retCode = webResult.retCode,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    // Missing data or fileUrl becomes an empty string so it falls into the blank check below.
    val fileUrl = webResult.data?.fileUrl.orEmpty()
    Logger.info("peace replay prefetch success hasFileUrl=${fileUrl.isNotBlank()}")
    if (fileUrl.isBlank()) {
        // retCode is kept here even though the call itself reported OK.
        return PeaceActivityReplayRemoteResult.Failure(
            failureInfo(
                kind = PeaceActivityReplayFailureKind.empty_file_url,
                retCode = webResult.retCode,
                elapsedMs = elapsedSince(startMs)
            )
        )
    }
    return PeaceActivityReplayRemoteResult.Success(fileUrl)
}

internal fun failureInfo(
    kind: PeaceActivityReplayFailureKind,
    retCode: Int? = null,
    elapsedMs: Long,
    httpCode: Int? = null,
    exceptionClass: String? = null
): PeaceActivityReplayFailureInfo =
    PeaceActivityReplayFailureInfo(
        kind = kind,
        retCode = retCode,
        elapsedMs = elapsedMs,
        httpCode = httpCode,
        exceptionClass = exceptionClass
    )

/**
 * Single-line key=value summary; absent values print as null.
 */
internal fun PeaceActivityReplayFailureInfo.logFields(): String =
    "failureKind=${kind.name}, retCode=$retCode, elapsedMs=$elapsedMs, httpCode=$httpCode, exceptionClass=$exceptionClass"

/**
 * Clamped at zero so a clock moving backwards never yields a negative duration: start 1000, now
 * 900 gives 0.
 */
internal fun elapsedSince(startMs: Long): Long = (System.currentTimeMillis() - startMs).coerceAtLeast(0L)

internal fun exceptionClassName(throwable: Throwable): String {
    val simpleName = throwable.javaClass.simpleName
    if (simpleName.isNotBlank()) {
        return simpleName
    }
    // Anonymous classes have a blank simple name; fall back to the last segment of the full name.
    return throwable.javaClass.name.substringAfterLast('.')
}
