/*
 * Turns a saved call-history record into its tip text. For a call that never connected, it picks a
 * localized string from the missed-call reason stored as JSON in extrainfo. Outgoing and incoming
 * calls map the same codes to different string resources. For a sent video, the text includes the
 * video's length when one is known. Every method falls back to a generic text when no usable data
 * is present.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.builder

import com.google.gson.Gson
import com.renbenix.common.bean.SendFileHistoryInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.HistoryDurationFormatter
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.rtc.history.bean.HistoryExtraInfoBean

object HistoryTipTextBuilder {

    // Missed-call reason codes: 4 busy, 3 cancelled, 1 timeout, 2 refused
    fun getCallOutNotConnectedText(videoHistory: LocalChatHistory): String {
        var disconnectionVideoCall =
            StringsValue.getStringByID(R.string.disconnection_video_call)
        val extrainfo = videoHistory.extrainfo
        if (!extrainfo.isNullOrBlank()) {
            val historyExtraInfoBean =
                Gson().fromJson(extrainfo, HistoryExtraInfoBean::class.java)
            if (4 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_peer_busy)
            } else if (3 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_cancelled)
            } else if (1 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_peer_timeout)
            } else if (2 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_peer_refused)
            }
        }
        return disconnectionVideoCall
    }

    /**
     * Reads the same codes for the receiving side. Busy, timeout and refused map to their own
     * strings here, and cancelled maps to the peer-cancelled one.
     */
    fun getCallInNotConnectedText(videoHistory: LocalChatHistory): String {
        var disconnectionVideoCall =
            StringsValue.getStringByID(R.string.disconnection_video_call)
        val extrainfo = videoHistory.extrainfo
        if (!extrainfo.isNullOrBlank()) {
            val historyExtraInfoBean =
                Gson().fromJson(extrainfo, HistoryExtraInfoBean::class.java)
            if (4 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_busy)
            } else if (3 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_peer_cancelled)
            } else if (1 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_timeout)
            } else if (2 == historyExtraInfoBean.missedCallReason) {
                disconnectionVideoCall =
                    StringsValue.getStringByID(R.string.disconnection_video_call_refused)
            }
        }
        return disconnectionVideoCall
    }

    /**
     * A null info, or a time of zero or less, gives the text with no duration. Otherwise the time
     * is split into whole minutes and leftover seconds: 45 shows only seconds, 120 shows only 2
     * minutes, and 125 shows 2 minutes 5 seconds.
     */
    fun getVideoOutText(sendFileHistoryInfo: SendFileHistoryInfo?): String {
        val time = sendFileHistoryInfo?.time ?: 0
        if (time > 0) {
            val minute = time / 60
            val second = time % 60
            if (minute == 0) {
                return "发送了一个${second}秒的视频"
            } else if (second == 0) {
                return "发送了一个${minute}分钟的视频"
            } else {
                return "发送了一个${minute}分${second}秒的视频"
            }
        }
        return "发送了一个视频"
    }

    /**
     * Uses the same fallback. A positive time is formatted by HistoryDurationFormatter and shown
     * in parentheses.
     */
    fun getVideoOutTextWithNumericDuration(sendFileHistoryInfo: SendFileHistoryInfo?): String {
        val time = sendFileHistoryInfo?.time ?: 0
        if (time > 0) {
            return "发送了一个视频（${HistoryDurationFormatter.format(time)}）"
        }
        return "发送了一个视频"
    }
}
