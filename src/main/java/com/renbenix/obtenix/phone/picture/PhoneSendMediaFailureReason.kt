/*
 * Lists why sending one picked media file can fail, each reason carrying a short label for failure
 * summaries.
 */
package com.renbenix.obtenix.phone.picture

internal enum class PhoneSendMediaFailureReason(val summaryLabel: String) {
    FILE_TOO_LARGE("文件过大"),
    VIDEO_DURATION_TOO_LONG("时长超限"),
    FILE_PATH_UNAVAILABLE("文件不可用"),
    UNSUPPORTED_FORMAT("格式不支持"),
    PHOTO_PROCESS_FAILED("照片处理失败"),
    SAVE_FILE_FAILED("保存失败"),
    NETWORK("网络异常"),
    UNKNOWN("发送失败")
}
