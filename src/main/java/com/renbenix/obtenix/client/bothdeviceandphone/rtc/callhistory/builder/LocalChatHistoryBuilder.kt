/*
 * Builds the LocalChatHistory record for an ended video call from CallSessionManager's state at
 * that moment. A connected call gets a duration, a type for direction and single or group, and a
 * list of names with a count. An unconnected call gets a missed-call type, zero duration and its
 * serialized reason. HistoryTipTextBuilder later reads that reason.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.builder

import com.google.gson.Gson
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.rtc.history.bean.HistoryExtraInfoBean
import java.text.SimpleDateFormat
import java.util.Date

class LocalChatHistoryBuilder {
    fun buildLocalChatHistoryRecordForVideoCall(
        startTimeMillis: Long,
        endTimeMillis: Long,
        friendId: String,
        defaultName: String
    ): LocalChatHistory {
        val videoHistory = LocalChatHistory()
        val historyExtraInfoBean = HistoryExtraInfoBean()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        if (CallSessionManager.isCallConnected) {
            // Stores whole seconds, truncated, so 65,400 ms gives 65.
            videoHistory.duration = (endTimeMillis - startTimeMillis).toInt() / 1000
            val callList = CallSessionManager.callNameList
            // Message types: 13/14 group call out/in, 1/0 single call out/in
            if (callList.size > 1) {
                if (CallSessionManager.isCallOut) {
                    videoHistory.msg_type = 13
                } else {
                    videoHistory.msg_type = 14
                }
            } else {
                if (CallSessionManager.isCallOut) {
                    videoHistory.msg_type = 1
                } else {
                    videoHistory.msg_type = 0
                }
            }
            val sb = StringBuffer()
            for (callName in callList) {
                // Blank names and the literal text "null" fall back to defaultName, so ["A",
                // "null"] with default "D" builds "A,D,".
                val name = if (callName.isBlank() || callName == "null") {
                    null
                } else {
                    callName
                }
                if (name == null) {
                    sb.append(defaultName + ",")
                } else {
                    sb.append(name + ",")
                }
            }
            try {
                // Drops the trailing comma and appends the count, giving "A,D(2)". With an empty
                // list the end index is -1, the exception is swallowed and msg_content stays
                // unset.
                videoHistory.msg_content =
                    sb.substring(0, sb.length - 1) + "(" + callList.size + ")"
            } catch (e: Exception) {
            }
        } else {
            // Message types: 4/3 call out/in not connected
            if (CallSessionManager.isCallOut) {
                videoHistory.msg_type = 4
            } else {
                videoHistory.msg_type = 3
            }
            videoHistory.duration = 0
            // Only calls that never connected set extrainfo.
            historyExtraInfoBean.missedCallReason = CallSessionManager.missedCallReasonType
            val json = Gson().toJson(historyExtraInfoBean)
            videoHistory.extrainfo = json
        }
        // The record's time is the call's end, not its start.
        videoHistory.time = sdf.format(Date(endTimeMillis))
        videoHistory.videomessagefile = ""
        videoHistory.readflag = 0
        videoHistory.contactid = "" + friendId
        return videoHistory
    }
}
