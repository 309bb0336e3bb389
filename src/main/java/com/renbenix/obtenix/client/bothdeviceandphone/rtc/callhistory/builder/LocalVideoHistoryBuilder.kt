/*
 * Builds a VideoHistory record for a finished call from its start and end times and the global
 * CallSessionManager state. A connected call gets a duration in seconds, a type code chosen by
 * group size and call direction, and a content string of participant names. A call that never
 * connected gets duration 0, a missed-call type code, and the missed-call reason serialised as
 * JSON into extrainfo. Both paths then set the time from the end timestamp, clear
 * videomessagefile, set readflag to 0 and store friendId as contactid.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.builder

import com.google.gson.Gson
import com.renbenix.plugincommon.VideoHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.rtc.history.bean.HistoryExtraInfoBean
import java.text.SimpleDateFormat
import java.util.Date

class LocalVideoHistoryBuilder {

    fun buildLocalVideoHistoryRecord(
        startTimeMillis: Long,
        endTimeMillis: Long,
        friendId: String,
        defaultName: String,
    ): VideoHistory {
        val videoHistory = VideoHistory()
        val bean = HistoryExtraInfoBean()

        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (CallSessionManager.isCallConnected) {
            // The millisecond difference is converted to Int and divided with truncation, e.g.
            // 65,400 ms gives 65 s.
            val callTimeSec =
                ((endTimeMillis - startTimeMillis).toInt()) / 1000
            videoHistory.duration = callTimeSec
            val callNameList  = CallSessionManager.callNameList
            // More than one name selects the group codes; one or zero names uses the one-to-one
            // codes.
            if (callNameList.size > 1) {
                if (CallSessionManager.isCallOut) {
                    videoHistory.msg_type = 13 //群组拨出
                } else {
                    videoHistory.msg_type = 14 //群组呼入
                }

            } else {
                if (CallSessionManager.isCallOut) {
                    videoHistory.msg_type = 1 //视频拨出,已接通
                } else {
                    videoHistory.msg_type = 0 //视频呼入,已接通
                }

            }

            val sb = StringBuffer()
            for (name in callNameList) {
                var nameOrNull: String? = name
                // Blank names and the literal string "null" fall back to defaultName.
                if (name.isBlank() || name == "null") {
                    nameOrNull = null
                }
                sb.append((nameOrNull ?: defaultName) + ",")
            }
            try {
                // Drops the trailing comma and appends the count, e.g. names ["A", ""] with
                // default "X" give "A,X(2)". An empty list makes substring throw; that is
                // swallowed and msg_content is left unset.
                val callNames = sb.substring(0, sb.length - 1) + "(" + callNameList.size + ")"
                videoHistory.msg_content = callNames
            }catch (e:Exception) {

            }
            videoHistory.isvideomessage = 0
        } else {// 视频挂断,未接通
            if (CallSessionManager.isCallOut) {
                videoHistory.msg_type = 4
            } else {
                videoHistory.msg_type = 3
            }
            videoHistory.duration = 0

            bean.missedCallReason = CallSessionManager.missedCallReasonType
            videoHistory.extrainfo = Gson().toJson(bean)
        }
        // Formatted with the default time zone of the JVM.
        videoHistory.time = sdf.format(Date(endTimeMillis))
        videoHistory.videomessagefile = ""
        videoHistory.readflag = 0
        videoHistory.contactid = "" + friendId

        return videoHistory
    }
}
