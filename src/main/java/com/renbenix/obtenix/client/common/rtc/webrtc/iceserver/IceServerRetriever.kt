/*
 * Fetches the ICE server list for a WebRTC call and builds the parameter for that request.
 * retrieveIceServer asks the config request service first and falls back to the ICE servers stored
 * on the current user, so its result is null only when neither source has a list. The builders
 * decide whose device id and model the request carries: the target friend's when that friend is a
 * Xjb device, and the current user's otherwise.
 */
package com.renbenix.obtenix.client.common.rtc.webrtc.iceserver

import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2s.AppIceServerGetParam
import com.renbenix.common.c2s.IceServerInfo
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.common.api.bean.IUserInfo
import com.renbenix.obtenix.kmp.common.api.bean.IceServer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.config.IceConfigRequestService
import com.renbenix.obtenix.userrelation.CommonRelationHelper

object IceServerRetriever {
    suspend fun retrieveIceServer(paramInfo: AppIceServerGetParam): List<IceServer>? {
        val webResultSuspend = IceConfigRequestService().requestIceServerLegacySuspend(paramInfo)

        var rtnIceServers: List<IceServer>? = null
        // The response is read only when isResponseRetOK accepts it; the log calls use safe access
        // because the response itself may be null.
        if (XjbWebResultSuspendUtil.isResponseRetOK(webResultSuspend)) {
            Logger.info("iceHandler: processMessage")
            val serverInfo: IceServerInfo? = webResultSuspend?.data
            // An OK response with null data or null iceServers still leaves the result null, so
            // the fallback below runs. An empty list is not null and is returned without the
            // fallback.
            rtnIceServers = serverInfo?.iceServers
        } else {
            Logger.info("iceHandler: onError:" + webResultSuspend?.retCode)
        }

        // 请求失败或无数据时，退回使用当前用户信息中的iceServers
        if (rtnIceServers == null) {
            Logger.info("try use userMe.iceServers")
            // With no logged-in user this stays null, and callers get null.
            rtnIceServers = AppUserContext.getUserMe()?.iceServers
        }

        return rtnIceServers
    }

    /**
     * 构建iceserver请求参数
     *
     */
    fun buildAppIceServerGetParam(targetFriendInfo: FriendInfo?, userMe: IUserInfo?, callWayIn: Int): AppIceServerGetParam {
        //目标好友是否为Xjb设备
        val  targetFriendIsXjbDevice = CommonRelationHelper().isFriendTypeXjbDevice(targetFriendInfo)
        // The id and the model always come from the same side, either the friend or the current
        // user, so the pair describes one device.
        val deviceUserId =  if (targetFriendIsXjbDevice) {
            targetFriendInfo?.friend_id
        } else {
            AppUserContext.getUserMe()?.id
        }
        val deviceModel = if (targetFriendIsXjbDevice) {
            targetFriendInfo?.deviceModel
        } else {
            AppUserContext.getUserMe()?.deviceModel
        }

        return AppIceServerGetParam().apply {
            // A missing id, from a friend without friend_id or from no current user, is sent as 0.
            this.deviceUserId = deviceUserId?:0
            this.deviceModel = deviceModel
            this.callWay = callWayIn
        }
    }

    /**
     * This overload takes the id and the model directly and does not set callWay.
     */
    fun buildAppIceServerGetParam(deviceUserId: Long, deviceModel: String?): AppIceServerGetParam {
        return AppIceServerGetParam().apply {
            this.deviceUserId = deviceUserId
            this.deviceModel = deviceModel
        }
    }
}
