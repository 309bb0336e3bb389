/*
 * Answers ledger summary and timeline queries by forwarding them to a single remote query, tagged
 * with a mode string. Summary queries send only the friend and the time bounds. Timeline queries
 * also pass the cursor, limit, filter and the video-reference flag. clear is passed straight
 * through.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.common.bean.FriendInfo

internal class RemoteDeviceBehaviorLedgerQuerySource(
    private val remoteQuery: DeviceBehaviorLedgerRemoteQuery,
) : DeviceBehaviorLedgerQuerySource {

    override suspend fun querySummary(
        friendInfo: FriendInfo,
        fromTs: Long?,
        toTs: Long?,
    ): DeviceBehaviorLedgerQueryResult {
        return remoteQuery.query(
            friendInfo = friendInfo,
            mode = SUMMARY_MODE,
            fromTs = fromTs,
            toTs = toTs,
        )
    }

    override suspend fun queryTimeline(
        friendInfo: FriendInfo,
        cursor: String?,
        limit: Int,
        filter: String,
        fromTs: Long?,
        toTs: Long?,
        includeVideoRef: Boolean,
    ): DeviceBehaviorLedgerQueryResult {
        return remoteQuery.query(
            friendInfo = friendInfo,
            mode = TIMELINE_MODE,
            fromTs = fromTs,
            toTs = toTs,
            cursor = cursor,
            limit = limit,
            filter = filter,
            includeVideoRef = includeVideoRef,
        )
    }

    override fun clear() {
        remoteQuery.clear()
    }

    /**
     * These mode values tell the remote query which kind of result to return.
     */
    private companion object {
        const val SUMMARY_MODE = "summary"
        const val TIMELINE_MODE = "timeline"
    }
}
