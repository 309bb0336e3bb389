/*
 * Runs the first-call anti-feedback flow, and only for users whose app was freshly installed. A
 * bind success sets a pending marker for the current account. Friend-list updates within ten
 * minutes then record newly seen admin devices as candidates. A call to such a device within a day
 * may start protection, and marking it completed prevents it from starting again. All state passes
 * through one state store backed by preferences and the system clock.
 */
package com.renbenix.obtenix.phone.rtc.call.anti_feedback

import android.content.pm.PackageInfo

import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.userrelation.RelationHelper

object FirstCallAntiFeedbackPolicy {

    /**
     * An install counts as fresh when its last update came at most two minutes after the first
     * install.
     */
    const val FRESH_INSTALL_MAX_DELTA_MS = 2 * 60 * 1000L
    /**
     * The bind marker lasts 10 minutes and a recorded candidate 24 hours; both windows are passed
     * to the state store below.
     */
    const val BIND_SUCCESS_PENDING_TTL_MS = 10 * 60 * 1000L
    const val RECENT_BOUND_CANDIDATE_TTL_MS = 24 * 60 * 60 * 1000L

    private val stateStore = FirstCallAntiFeedbackStateStore(
        storage = FirstCallAntiFeedbackPreferenceStorage,
        nowProvider = { System.currentTimeMillis() },
        bindPendingTtlMs = BIND_SUCCESS_PENDING_TTL_MS,
        candidateTtlMs = RECENT_BOUND_CANDIDATE_TTL_MS
    )
    /**
     * Together the two predicates make the same three checks that tryStartProtectionForDevice
     * applies, so a recorded candidate passes them again later.
     */
    private val candidateRecorder = FirstCallAntiFeedbackCandidateRecorder(
        stateStore = stateStore,
        isDeviceCandidate = { friendInfo ->
            RelationHelper.isFriendTypeXjbDevice(friendInfo) &&
                FriendFlagHelper.isDoubleWayFriend(friendInfo.friend_flag)
        },
        isAdminCandidate = { friendInfo ->
            RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
        }
    )

    fun markBindSuccessPending() {
        if (!isFreshInstallCohort()) {
            Logger.info("first_call_anti_feedback bind pending skipped: not fresh install cohort")
            return
        }
        // Without a signed-in user with a positive ID, nothing is marked.
        val accountId = currentAccountId() ?: return
        stateStore.markBindSuccessPending(accountId)
        Logger.info("first_call_anti_feedback bind pending marked, accountId:$accountId")
    }

    fun recordRecentlyBoundAdminDevices(
        oldList: List<FriendInfo>?,
        newList: List<FriendInfo>?
    ): List<Long> {
        if (!isFreshInstallCohort()) return emptyList()
        val accountId = currentAccountId() ?: return emptyList()
        val recorded = candidateRecorder.recordRecentlyBoundAdminDevices(
            accountId = accountId,
            oldList = oldList,
            newList = newList
        )
        if (recorded.isNotEmpty()) {
            Logger.info("first_call_anti_feedback recent bound candidates recorded:$recorded")
        }
        return recorded
    }

    fun tryStartProtectionForDevice(deviceFriendInfo: FriendInfo?): Boolean {
        val accountId = currentAccountId() ?: return false
        val deviceFriendId = deviceFriendInfo?.friend_id ?: return false
        if (!isFreshInstallCohort()) {
            return false
        }
        if (!RelationHelper.isFriendTypeXjbDevice(deviceFriendInfo) ||
            !FriendFlagHelper.isDoubleWayFriend(deviceFriendInfo.friend_flag) ||
            !RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(deviceFriendInfo)
        ) {
            return false
        }
        // A device that was protected once is never protected again. This check comes before the
        // candidate lookup, which may delete an expired entry.
        if (stateStore.isProtectionCompleted(accountId, deviceFriendId)) {
            return false
        }
        // The device must have been recorded as a new candidate within the last 24 hours.
        if (!stateStore.hasFreshCandidate(accountId, deviceFriendId)) {
            return false
        }
        Logger.info("first_call_anti_feedback protection started, deviceFriendId:$deviceFriendId")
        return true
    }

    fun markProtectionCompleted(deviceFriendId: Long) {
        val accountId = currentAccountId() ?: return
        // Non-positive device IDs are ignored, matching the state store's own guard.
        if (deviceFriendId <= 0L) {
            return
        }
        stateStore.markProtectionCompleted(accountId, deviceFriendId)
        Logger.info("first_call_anti_feedback protection completed, deviceFriendId:$deviceFriendId")
    }

    private fun currentAccountId(): Long? {
        // Only positive user IDs count; zero or a negative ID maps to null.
        return AppUserContext.getUserMe()?.id?.takeIf { it > 0L }
    }

    private fun isFreshInstallCohort(): Boolean {
        // The cohort is computed once and persisted, so later calls reuse the stored answer even
        // after an app update changes lastUpdateTime.
        val persistedCohort = stateStore.getPersistedFreshInstallCohort()
        if (persistedCohort != null) {
            Logger.info("first_call_anti_feedback install cohort persisted:$persistedCohort")
            return persistedCohort
        }

        val installTimes = try {
            val context = ApplicationContext.getContext()
            val packageInfo: PackageInfo? = context.packageManager.getPackageInfo(context.packageName, 0)
            FirstCallInstallTimes(
                firstInstallTimeMs = packageInfo?.firstInstallTime ?: 0L,
                lastUpdateTimeMs = packageInfo?.lastUpdateTime ?: 0L
            )
        } catch (e: Exception) {
            // If package info cannot be read, zero times are used. The rules treat these as not
            // fresh, and that false result is persisted as well.
            Logger.warn("first_call_anti_feedback install cohort unavailable:${e.message}")
            FirstCallInstallTimes(firstInstallTimeMs = 0L, lastUpdateTimeMs = 0L)
        }
        val result = FirstCallAntiFeedbackRules.isFreshInstallCohort(
            firstInstallTimeMs = installTimes.firstInstallTimeMs,
            lastUpdateTimeMs = installTimes.lastUpdateTimeMs,
            maxDeltaMs = FRESH_INSTALL_MAX_DELTA_MS
        )
        stateStore.persistFreshInstallCohort(result)
        Logger.info(
            "first_call_anti_feedback install cohort computed, " +
                "firstInstallTime:${installTimes.firstInstallTimeMs}, " +
                "lastUpdateTime:${installTimes.lastUpdateTimeMs}, maxDelta:$FRESH_INSTALL_MAX_DELTA_MS, " +
                "result:$result"
        )
        return result
    }
}
