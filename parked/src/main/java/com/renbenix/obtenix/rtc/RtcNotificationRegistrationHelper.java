/*
 * Connects incoming RTC notification type codes to their processors in one pass. The shared
 * LegacyRtcNotificationRegistrar adds its common set first, and then this class adds its own
 * processors, each as a new instance keyed by an integer code on the RtcNotificationManager
 * singleton. The code is the only link between a received notification and its processor, so each
 * number here must match the type the sender puts on the message. For example, 1012 and 1013 are
 * the types NotificationBuilder sets on check-online requests and responses. Nothing here removes
 * or checks earlier registrations.
 */
package com.renbenix.obtenix.rtc;

import com.renbenix.plugin.substitute.notification.AddFriendConfirmNotificationProc;
import com.renbenix.plugin.substitute.notification.AddFriendNotificationProc;
import com.renbenix.plugin.substitute.notification.BindRspErrorNotificationProc;
import com.renbenix.plugin.substitute.notification.CALLIOSResNotificationProc;
import com.renbenix.plugin.substitute.notification.CallIosRequestNotificationProc;
import com.renbenix.plugin.substitute.notification.CallResNotificationProc;
import com.renbenix.plugin.substitute.notification.ChangeYuYinNotificationProc;
import com.renbenix.plugin.substitute.notification.CheckOnlineNotificationProc;
import com.renbenix.plugin.substitute.notification.CheckOnlineRspNotificationProc;
import com.renbenix.plugin.substitute.notification.DeleteFriendNotificationProc;
import com.renbenix.plugin.substitute.notification.FriendGETNotificationProc;
import com.renbenix.plugin.substitute.notification.KickOffNotificationProc;
import com.renbenix.plugin.substitute.notification.MngFriendAddNotificationProc;
import com.renbenix.plugin.substitute.notification.MngFriendDELNotificationProc;
import com.renbenix.plugin.substitute.notification.MngFriendMODNotificationProc;
import com.renbenix.plugin.substitute.notification.MngFriendRspErrorNotificationProc;
import com.renbenix.plugin.substitute.notification.MngFriendRspOKNotificationProc;
import com.renbenix.plugin.substitute.notification.OperatiorStatueNotificationproc;
import com.renbenix.plugin.substitute.notification.RefreshMedicationNotificationProc;
import com.renbenix.plugin.substitute.notification.RemoteSettingErrorProc;
import com.renbenix.plugin.substitute.notification.RemoteSettingOKProc;
import com.renbenix.plugin.substitute.notification.RspSettingParamsNotificationProc;
import com.renbenix.plugin.substitute.notification.ServerCheckNotificationProc;
import com.renbenix.plugin.substitute.notification.ShareFileNotificationProc;
import com.renbenix.plugin.substitute.notification.UserOptioChangeProc;
import com.renbenix.plugin.substitute.notification.UserStatusChangedNotificationProc;
import com.renbenix.plugin.substitute.notification.WDMsgReplyNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.LegacyRtcNotificationRegistrar;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.BindRspSeccussNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.CallStuckHeartBeat;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.FriendGETOKNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.StatefulReplyNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.StatefulRequestNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.UploadLogNotificationProc;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl.WebRTCIINotificationImpl;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.rtc.notification.impl.NewMessageNotificationProc;

public class RtcNotificationRegistrationHelper {
    /**
     * The method is static and keeps no state of its own, and every call builds new processor
     * objects and adds them again. It must run before notifications of these types can reach their
     * processors.
     */
    public static void registerNotificationProcessors() {
        Logger.info("regist notification proc");

        // Shared processors go in before the additions below. If a code is registered in both
        // places, the outcome follows whatever addNotificationProcessor does with a repeated key.
        LegacyRtcNotificationRegistrar.getInstance().registerCommonNotificationProcessors();

        // The codes are bare literals, not shared constants. A number changed here must also
        // change on the sending side, or that type will reach a different processor or none.
        RtcNotificationManager.getInstance().addNotificationProcessor(3000, new UploadLogNotificationProc());

        // 1009 and 1010 form a success and error pair for the bind response. The success processor
        // comes from the shared client impl package and the error one from the plugin package.
        RtcNotificationManager.getInstance().addNotificationProcessor(1009,new BindRspSeccussNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1010, new BindRspErrorNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(6,new ServerCheckNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(7,new DeleteFriendNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(3,new UserStatusChangedNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(4,new AddFriendNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(5,new AddFriendConfirmNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(2,new KickOffNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1008, new ShareFileNotificationProc());
        // 1012 and 1013 match the notify types set by NotificationBuilder. Check-online requests
        // sent through NotificationSenderHelper therefore land on the first processor, and the
        // built response type lands on the second.
        RtcNotificationManager.getInstance().addNotificationProcessor(1012,new CheckOnlineNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1013,new CheckOnlineRspNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1020, new RspSettingParamsNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1022, new RemoteSettingOKProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1023, new RemoteSettingErrorProc());
        // 1039 and 1040 pair the stateful request and reply processors, both from the shared impl
        // package.
        RtcNotificationManager.getInstance().addNotificationProcessor(1039, new StatefulRequestNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1040, new StatefulReplyNotificationProc());
        /**add friend in server*/
        RtcNotificationManager.getInstance().addNotificationProcessor(1025,new MngFriendAddNotificationProc());
        // Codes 1025 through 1029 map in order to the add, delete, modify, OK-response and
        // error-response friend management processors. The friend get request (1030) and its OK
        // result (1031) are registered further down.
        RtcNotificationManager.getInstance().addNotificationProcessor(1026,new MngFriendDELNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1027,new MngFriendMODNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1028,new MngFriendRspOKNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1029,new MngFriendRspErrorNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1030,new FriendGETNotificationProc());
        // The WebRTC processor and CallStuckHeartBeat below are shared client implementations, not
        // plugin ones.
        RtcNotificationManager.getInstance().addNotificationProcessor(2001,new WebRTCIINotificationImpl());
        RtcNotificationManager.getInstance().addNotificationProcessor(1015,new CallStuckHeartBeat());
        // NewMessageNotificationProc is the only processor here taken from this app's own
        // rtc.notification.impl package.
        RtcNotificationManager.getInstance().addNotificationProcessor(1024,new NewMessageNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1031,new FriendGETOKNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1035,new RefreshMedicationNotificationProc());
        // 2011 and 2012 pair the iOS call request and response processors, and 4010 adds the
        // general call response processor.
        RtcNotificationManager.getInstance().addNotificationProcessor(2011,new CallIosRequestNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(2012,new CALLIOSResNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(4010,new CallResNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(12,new UserOptioChangeProc()); //userOptionChange
        RtcNotificationManager.getInstance().addNotificationProcessor(13,new WDMsgReplyNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(16,new ChangeYuYinNotificationProc());
        RtcNotificationManager.getInstance().addNotificationProcessor(1104,new OperatiorStatueNotificationproc());

    }
}
