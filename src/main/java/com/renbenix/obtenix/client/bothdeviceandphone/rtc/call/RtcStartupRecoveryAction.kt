/*
 * Outcomes of the startup recovery policy that the guard applies.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call

enum class RtcStartupRecoveryAction {
    NOOP,
    LOCAL_RESET,
    REMOTE_VISIBLE_CANCEL,
    /** generation/group 已变的迟到回调直接丢弃，不重置也不 reject。 */
    IGNORE_LATE_CALLBACK
}
