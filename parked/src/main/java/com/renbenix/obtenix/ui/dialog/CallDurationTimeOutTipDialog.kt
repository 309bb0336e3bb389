package com.renbenix.obtenix.ui.dialog

import android.content.Context
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog

/**
 * Asked when a call reaches the duration threshold: hang up (prevent) or go on (allow). With no
 * answer before the countdown ends, it reports prevent, and the call ends.
 *
 * @param willReachTimeoutDuration the threshold reached, in milliseconds
 */
class CallDurationTimeOutTipDialog(context: Context, willReachTimeoutDuration: Long) : BaseTimeOutButtonDialog(
    context,
    String.format(
        StringsValue.getStringByID(R.string.call_duration_timeout_tip),
        willReachTimeoutDuration / 1000 / 60
    ),
    StringsValue.getStringByID(R.string.call_duration_timeout_hang_up),
    StringsValue.getStringByID(R.string.call_duration_timeout_continue),
    COUNT_SECONDS
) {
    companion object {
        const val COUNT_SECONDS = 60L
    }
}
