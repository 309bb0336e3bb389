/*
 * Adapts two suspend requests into PeaceActivityReplayRemoteResult values instead of exceptions.
 * requestActivityHistory checks, in order, for a thrown error, a null body, a non-OK retCode and a
 * flattening failure. Each maps to its own failure kind with elapsed time; otherwise every
 * category's items become candidates. prefetchPlayableUrl rejects blank input before requesting
 * and hands the response to mapPrefetchPlayableUrlResult. Coroutine cancellation is rethrown at
 * each guarded step.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.ActivityHistoryRequestService
import com.renbenix.obtenix.network.qmrequest.requestservice.activityhistory.FriendActivityHistoryListResult
import java.util.concurrent.CancellationException

/**
 * 基于 requestFriendActivityHistoryListSuspend + requestFileDownloadPrefetchSuspend 的远程 adapter，
 * 将各分类下的条目直接 flatten 为回放候选。
 */
class ActivityHistoryReplayRemote(
    private val requestService: ActivityHistoryRequestService = ActivityHistoryRequestService(),
) : PeaceActivityReplayRemote {

    override suspend fun requestActivityHistory(
        friendId: Long,
        durationMs: Long,
    ): PeaceActivityReplayRemoteResult<List<PeaceActivityReplayCandidate>> {
        // Taken before the call, so every failure's elapsedMs covers the whole attempt, including
        // flattening.
        val startedAtMs = System.currentTimeMillis()
        val result = try {
            requestService.requestFriendActivityHistoryListSuspend(
                friendId,
                durationMs,
            )
        } catch (e: CancellationException) {
            // 协程取消必须重新抛出，不能 swallow 为 network Failure。
            throw e
        } catch (e: Exception) {
            // Any non-cancellation exception from the request, whatever its cause, becomes a
            // network failure carrying exceptionClassName(e).
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.network,
                    elapsedMs = elapsedSince(startedAtMs),
                    exceptionClass = exceptionClassName(e),
                )
            )
        }
        if (result == null) {
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.empty_response,
                    elapsedMs = elapsedSince(startedAtMs),
                )
            )
        }
        // Only failures after a response exists carry retCode; network and empty_response failures
        // have none.
        if (!XjbWebResultSuspendUtil.isResponseRetOK(result)) {
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.business_retCode,
                    retCode = result.retCode,
                    elapsedMs = elapsedSince(startedAtMs),
                )
            )
        }
        // Flattening has its own try, so any exception there becomes response_parse and still
        // records the OK retCode.
        val candidates = try {
            flattenCandidates(result.data)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.response_parse,
                    retCode = result.retCode,
                    elapsedMs = elapsedSince(startedAtMs),
                    exceptionClass = exceptionClassName(e),
                )
            )
        }
        Logger.info("peace replay history request success ${PeaceActivityReplayResolver.candidateSummary(candidates)}")
        return PeaceActivityReplayRemoteResult.Success(candidates)
    }

    override suspend fun prefetchPlayableUrl(
        rawInfo: String,
    ): PeaceActivityReplayRemoteResult<String> {
        val startedAtMs = System.currentTimeMillis()
        // Empty or whitespace-only input fails as empty_file_url without sending any request.
        if (rawInfo.isBlank()) {
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.empty_file_url,
                    elapsedMs = elapsedSince(startedAtMs),
                )
            )
        }
        val result = try {
            requestService.requestFileDownloadPrefetchSuspend(
                rawInfo,
            )
        } catch (e: CancellationException) {
            // 同 requestActivityHistory：协程取消必须原样抛出，不能 swallow。
            throw e
        } catch (e: Exception) {
            return PeaceActivityReplayRemoteResult.Failure(
                failureInfo(
                    PeaceActivityReplayFailureKind.network,
                    elapsedMs = elapsedSince(startedAtMs),
                    exceptionClass = exceptionClassName(e),
                )
            )
        }
        // Judging the prefetch response is left to mapPrefetchPlayableUrlResult, which also
        // receives startedAtMs.
        return mapPrefetchPlayableUrlResult(result, startedAtMs)
    }

    /**
     * Null data, or null category or item lists, add nothing, so an OK response without data
     * succeeds with an empty list. sourceIndex is result.size before each add, numbering items
     * across all categories in response order. For example, categories with two and one items give
     * 0, 1, then 2.
     */
    private fun flattenCandidates(data: FriendActivityHistoryListResult?): List<PeaceActivityReplayCandidate> {
        val result = mutableListOf<PeaceActivityReplayCandidate>()
        for (category in data?.categoryList.orEmpty()) {
            for (item in category.itemList.orEmpty()) {
                result.add(
                    PeaceActivityReplayCandidate(
                        type = category.type?.trim(),
                        rangeStart = PeaceActivityReplayResolver.parseLongSafely(item.rangeStart),
                        rangeEnd = PeaceActivityReplayResolver.parseLongSafely(item.rangeEnd),
                        videoUrl = item.videoUrl,
                        videoSignType = item.videoSignType,
                        sourceIndex = result.size,
                    )
                )
            }
        }
        return result
    }
}
