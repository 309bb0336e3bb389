/*
 * Registers the phone's RTC notification processors with RtcNotificationManager, each bound to an
 * integer notification code. Its single public method first runs three callback registrars, then
 * adds one new processor object per code. Two registrations differ from the rest. Code 3000 uses a
 * lambda that triggers a silent log upload. Code 1009 wraps the common bind-success processor in a
 * private decorator that marks a pending first-call anti-feedback state before delegating.
 */
package com.renbenix.obtenix.phone.rtc

import com.renbenix.plugin.substitute.notification.AddFriendConfirmNotificationProc
import com.renbenix.plugin.substitute.notification.AddFriendNotificationProc
import com.renbenix.plugin.substitute.notification.BindRspErrorNotificationProc
import com.renbenix.plugin.substitute.notification.CALLIOSResNotificationProc
import com.renbenix.plugin.substitute.notification.CallIosRequestNotificationProc
import com.renbenix.plugin.substitute.notification.CallResNotificationProc
import com.renbenix.plugin.substitute.notification.ChangeYuYinNotificationProc
import com.renbenix.plugin.substitute.notification.CheckOnlineNotificationProc
import com.renbenix.plugin.substitute.notification.CheckOnlineRspNotificationProc
import com.renbenix.plugin.substitute.notification.DeleteFriendNotificationProc
import com.renbenix.plugin.substitute.notification.FriendGETNotificationProc
import com.renbenix.plugin.substitute.notification.KickOffNotificationProc
import com.renbenix.plugin.substitute.notification.MngFriendAddNotificationProc
import com.renbenix.plugin.substitute.notification.MngFriendDELNotificationProc
import com.renbenix.plugin.substitute.notification.MngFriendMODNotificationProc
import com.renbenix.plugin.substitute.notification.MngFriendRspErrorNotificationProc
import com.renbenix.plugin.substitute.notification.MngFriendRspOKNotificationProc
import com.renbenix.plugin.substitute.notification.OperatiorStatueNotificationproc
import com.renbenix.plugin.substitute.notification.RefreshMedicationNotificationProc
import com.renbenix.plugin.substitute.notification.RemoteSettingErrorProc
import com.renbenix.plugin.substitute.notification.RemoteSettingOKProc
import com.renbenix.plugin.substitute.notification.RspSettingParamsNotificationProc
import com.renbenix.plugin.substitute.notification.ServerCheckNotificationProc
import com.renbenix.plugin.substitute.notification.ShareFileNotificationProc
import com.renbenix.plugin.substitute.notification.UserOptioChangeProc
import com.renbenix.plugin.substitute.notification.UserStatusChangedNotificationProc
import com.renbenix.plugin.substitute.notification.WDMsgReplyNotificationProc
import com.renbenix.plugincommon.NotificationProcessItf
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.CommonRtcNotificationRegistrar
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.BindRspSeccussNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.CallStuckHeartBeat
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.FriendGETOKNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.StatefulReplyNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.StatefulRequestNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.UploadLogNotificationProc
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.WebRTCIINotificationImpl
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.home.rtc.notification.StatefulRequestCallbackRegistrar
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.call.anti_feedback.FirstCallAntiFeedbackPolicy
import com.renbenix.obtenix.phone.rtc.notification.StatefulReplyCallbackRegistrar
import com.renbenix.obtenix.phone.rtc.notification.impl.MessageReceiptNotificationProc
import com.renbenix.obtenix.phone.rtc.notification.impl.NewMessageNotificationProc
import com.renbenix.obtenix.phone.uploadlog.UploadLogHelper
import com.renbenix.obtenix.rtc.notification.impl.VelladexNotificationProc

/**
 * Pure phone-only RTC notification registration.
 *
 * Common registrations live in [CommonRtcNotificationRegistrar].
 */
object RtcNotificationRegistrationHelper {
    /**
     * Each addNotificationProcessor call pairs one integer code with one newly created processor.
     * The list is grouped loosely rather than sorted, so search for a code before adding or
     * changing a registration.
     */
    fun registerNotificationProcessors() {
        Logger.info("regist notification proc")

        // Callback registrars run before any processor is added: the shared set from
        // CommonRtcNotificationRegistrar first, then the stateful request and reply registrars.
        CommonRtcNotificationRegistrar.registerCallbacks()
        StatefulRequestCallbackRegistrar.registerCallbacks()
        StatefulReplyCallbackRegistrar.registerCallbacks()

        // The lambda ignores the notification payload and creates a new UploadLogHelper each time
        // code 3000 arrives, then starts a silent log upload.
        RtcNotificationManager.addNotificationProcessor(
            3000,
            UploadLogNotificationProc { _ ->
                UploadLogHelper().uploadLogSilently()
            }
        )
        // Code 1009 is the only registration wrapped in a decorator, so the first-call
        // anti-feedback mark is attempted before the common bind-success processor sees the data.
        RtcNotificationManager.addNotificationProcessor(
            1009,
            FirstCallAntiFeedbackBindSuccessNotificationProc(BindRspSeccussNotificationProc())
        )
        // Its error counterpart, code 1010, is registered plainly and sets no anti-feedback mark.
        RtcNotificationManager.addNotificationProcessor(
            1010,
            BindRspErrorNotificationProc()
        )
        // Codes 2 to 7 use plugin-side processors, and each code gets its own fresh instance.
        RtcNotificationManager.addNotificationProcessor(
            6,
            ServerCheckNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            7,
            DeleteFriendNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            3,
            UserStatusChangedNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            4,
            AddFriendNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            5,
            AddFriendConfirmNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            2,
            KickOffNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1008,
            ShareFileNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1012,
            CheckOnlineNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1013,
            CheckOnlineRspNotificationProc()
        )
        // Codes 1020, 1022 and 1023 go to the settings-parameter reply processor and to the
        // remote-setting OK and error processors.
        RtcNotificationManager.addNotificationProcessor(
            1020,
            RspSettingParamsNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1022,
            RemoteSettingOKProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1023,
            RemoteSettingErrorProc()
        )
        // Codes 1039 and 1040 use processor classes from the common client package rather than the
        // plugin package, as do 1015, 1031, 2001, 3000 and the bind-success processor behind 1009.
        RtcNotificationManager.addNotificationProcessor(
            1039,
            StatefulRequestNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1040,
            StatefulReplyNotificationProc()
        )
        // Codes 1025 to 1029 form a consecutive block of MngFriend processors. Code 1030 follows
        // for the friend get request, and its OK processor is registered further down under 1031.
        RtcNotificationManager.addNotificationProcessor(
            1025,
            MngFriendAddNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1026,
            MngFriendDELNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1027,
            MngFriendMODNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1028,
            MngFriendRspOKNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1029,
            MngFriendRspErrorNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1030,
            FriendGETNotificationProc()
        )

        RtcNotificationManager.addNotificationProcessor(
            2001,
            WebRTCIINotificationImpl()
        )

        RtcNotificationManager.addNotificationProcessor(
            1015,
            CallStuckHeartBeat()
        )
        // Codes 1024 and, at the end of the list, 1044 use processors from the phone notification
        // package.
        RtcNotificationManager.addNotificationProcessor(
            1024,
            NewMessageNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            1031,
            FriendGETOKNotificationProc()
        )

        RtcNotificationManager.addNotificationProcessor(
            1035,
            RefreshMedicationNotificationProc()
        )

        // The iOS call request and response codes 2011 and 2012 are registered separately from the
        // 4010 call response code.
        RtcNotificationManager.addNotificationProcessor(
            2011,
            CallIosRequestNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            2012,
            CALLIOSResNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            4010,
            CallResNotificationProc()
        )
        // Codes 12, 13, 16 and 11 add to the low-number range registered near the top of the list.
        RtcNotificationManager.addNotificationProcessor(
            12,
            UserOptioChangeProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            13,
            WDMsgReplyNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(
            16,
            ChangeYuYinNotificationProc()
        )
        RtcNotificationManager.addNotificationProcessor(11, VelladexNotificationProc())
        RtcNotificationManager.addNotificationProcessor(
            1104,
            OperatiorStatueNotificationproc()
        )
        // 消息回执通知
        RtcNotificationManager.addNotificationProcessor(
            1044,
            MessageReceiptNotificationProc()
        )
    }

    /**
     * Decorator that attempts FirstCallAntiFeedbackPolicy.markBindSuccessPending and then forwards
     * the unchanged payload to the wrapped processor. A failed mark never prevents the normal
     * bind-success handling.
     */
    private class FirstCallAntiFeedbackBindSuccessNotificationProc(
        private val delegate: NotificationProcessItf
    ) : NotificationProcessItf {
        override fun process(data: String) {
            // Only Exception is caught here; the failure is logged with its message, and
            // processing continues to the delegate.
            try {
                FirstCallAntiFeedbackPolicy.markBindSuccessPending()
            } catch (e: Exception) {
                Logger.warn("first_call_anti_feedback bind pending mark failed:" + e.message)
            }
            // The delegate is called after the mark attempt, so when the mark succeeds the pending
            // state is already set while the wrapped processor runs.
            delegate.process(data)
        }
    }
}
