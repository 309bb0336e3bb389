/*
 * Reads and updates a friend's box app-lock value held in the server's device info. The read sends
 * a GET and returns the boxappLock integer. The update POSTs a mask that either sets or clears
 * bits. Both build their parameter maps through the companion builders, run inside the
 * special-return-code wrapper, and throw IllegalStateException unless retCode is 1.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.userinfo

import com.renbenix.obtenix.kmp.client.common.network.model.WebResult
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.callback.XjbSpecialRetCodeSuspendUtil
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.network.qmrequest.requestservice.BaseRequestService
import com.renbenix.obtenix.network.qmrequest.util.Qm2HttpsRequestUtil

class DeviceInfoForFriendRequestService : BaseRequestService() {

    /**
     * Returns the whole lock integer, not a single bit. A null result, a retCode other than 1, or
     * a missing boxappLock throws instead of returning a default.
     */
    suspend fun requestBoxAppLockSuspend(
        userId: Long,
        targetUserId: Long,
    ): Int {
        val path = "/web/api/qmuser/userinfo/getuserdeviceinfoforfriend"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val vp = buildDeviceInfoForFriendParamMap(
            userId = userId,
            targetUserId = targetUserId,
        )

        val wr = XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doGetWithQm2Https(
                urlIn = path,
                tClass = DeviceInfoForFriendResponse::class.java,
                requestContext = urlBean,
                extraParamMap = vp
            )
        }

        // When wr is null, wr?.retCode is also null and fails this check, so wr is non-null below.
        if (wr?.retCode != 1) {
            throw IllegalStateException("get_device_info_failed:${wr?.retCode}")
        }

        val boxappLock = wr.data?.boxappLock ?: throw IllegalStateException("boxappLock_missing")
        return boxappLock
    }

    /**
     * Success is shown only by not throwing. The body is read as Any because its content is never
     * used.
     */
    suspend fun updateBoxAppLockSuspend(
        userId: Long,
        targetUserId: Long,
        lockBit: Int,
        shouldLock: Boolean,
    ) {
        val path = "/web/api/qmuser/userinfo/updatedeviceinfoforfriend"
        val urlBean = UrlBean.buildDefaultSuspendRequestContext(path)
        val vp = buildUpdateBoxAppLockParamMap(
            userId = userId,
            targetUserId = targetUserId,
            lockBit = lockBit,
            shouldLock = shouldLock
        )

        val wr = XjbSpecialRetCodeSuspendUtil.specialRetCodeProcessRequestWrapper(urlBean) {
            Qm2HttpsRequestUtil.doPostWithQm2Https(
                urlIn = path,
                tClass = Any::class.java,
                requestContext = urlBean,
                extraParamMap = vp
            )
        }
        if (wr?.retCode != 1) {
            throw IllegalStateException("update_device_info_failed:${wr?.retCode}")
        }
    }

    companion object {
        /**
         * Ids are sent as decimal strings. The map is mutable so that the update builder can add
         * its mask key.
         */
        fun buildDeviceInfoForFriendParamMap(
            userId: Long,
            targetUserId: Long,
        ): MutableMap<String, String> {
            return mutableMapOf(
                "userId" to userId.toString(),
                "targetUserId" to targetUserId.toString(),
            )
        }

        fun buildUpdateBoxAppLockParamMap(
            userId: Long,
            targetUserId: Long,
            lockBit: Int,
            shouldLock: Boolean,
        ): MutableMap<String, String> {
            return buildDeviceInfoForFriendParamMap(
                userId = userId,
                targetUserId = targetUserId,
            ).apply {
                // For example, lockBit 4 with shouldLock false gives userId, targetUserId and
                // appLockClearMask=4.
                val key = if (shouldLock) "appLockSetMask" else "appLockClearMask"
                put(key, lockBit.toString())
            }
        }
    }
}
