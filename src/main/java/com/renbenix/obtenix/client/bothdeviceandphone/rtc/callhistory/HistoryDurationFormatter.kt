package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory

/**
 * 聊天记录里时长的数字格式：秒数显示为 分:秒（两位秒），满一小时为 时:分:秒，例如 7 -> 0:07，125 -> 2:05，3725 -> 1:02:05
 */
object HistoryDurationFormatter {

    @JvmStatic
    fun format(durationSeconds: Int): String {
        val total = if (durationSeconds < 0) 0 else durationSeconds
        val hours = total / 3600
        val minutes = (total % 3600) / 60
        val seconds = total % 60
        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%d:%02d", minutes, seconds)
        }
    }
}
