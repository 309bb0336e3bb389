package com.renbenix.obtenix.ui.dialog

import android.content.Context
import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.ui.dialog.base.BaseTimeOutButtonDialog

/**
 * 通话时长提醒：通话达到时长阈值时询问是否继续
 * willReachTimeoutDuration is the threshold in milliseconds and is shown in whole minutes. The
 * dialog counts down with the default countdown; when it runs out the listener's onPrevent hangs up.
 */
class CallDurationTimeOutTipDialog(
    context: Context,
    willReachTimeoutDuration: Long
) : BaseTimeOutButtonDialog(
    context,
    StringsValue.getStringByID(R.string.call_duration_timeout_tip)
        .format((willReachTimeoutDuration / 1000 / 60).toInt()),
    StringsValue.getStringByID(R.string.call_duration_timeout_hang_up),
    StringsValue.getStringByID(R.string.call_duration_timeout_continue),
    0
)
