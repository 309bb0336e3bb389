/*
 * Singleton that receives video-call signalling events (invite, accept, bye, busy, connected) and
 * forwards each to the matching CallFragment. Most handlers look the fragment up by the peer's
 * friend id first and fall back to the session group id from CallUtils or CallSessionManager.
 * onBye instead prefers the fragment currently on screen. The host application's global map is
 * shared state: "wdmjcallfragment" stops busy and connected events from reaching a fragment, and
 * onBye clears several per-call keys. An optional FactoryModeCallback, registered through
 * setFactoryModeCallback, runs at the very end of every onBye.
 */
package com.renbenix.plugin.substitute.listener;

import android.util.Log;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.notification.Notification;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.plugin.substitute.fragment.base.CallFragment;
import com.renbenix.plugin.substitute.fragment.master.GetQrFragment;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.phone.keepalive.RestartManager;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.platform.rtc.call.XJBVideoCallListener;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.CallPushChannelManager;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.CallPeerListManager;
import com.renbenix.obtenix.rtc.videocall.BaseXjbVideoCallListener;
import com.renbenix.obtenix.rtc.videocall.MultiPartyCallManager;
import com.renbenix.obtenix.screenlight.ScreenLightManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.webrtc.audio.CallAudioVolumeOptimizerFactory;
import com.obtenix.qmsdk.apprtc.CallUtils;

import java.util.List;

public class VideoCallCallBackListener extends BaseXjbVideoCallListener implements XJBVideoCallListener {

    /**
     * Set through setFactoryModeCallback and invoked after each onBye cleanup; while null, onBye
     * skips the callback.
     */
    private FactoryModeCallback mFactoryModeCallback;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static VideoCallCallBackListener mInstance = new VideoCallCallBackListener();

    public static VideoCallCallBackListener getInstance() {
        return mInstance;
    }

    private VideoCallCallBackListener() {

    }

    @Override
    public void onInvite(FriendInfo friendInfo, List<FriendInfo> peer_info_list) {
        Logger.info("onInvite");

        // 调节音量至最小
        CallAudioVolumeOptimizerFactory.getInstance().getOptimizer().adjustVolumeToMinAtCallStart();

        // 取消过期提示任务
        CallPushChannelManager.getInstance().cancelExpiredTipTask();

        // Id of the device that sent the invite; below it is compared with the first main peer so
        // that only that device opens the incoming-call screen.
        long phoneId = friendInfo.getFriend_id();

        // The current fragment is matched here by its tag string, but by class at the
        // GetQrFragment check; the screen light is refreshed only while the "BlackFragment" tag is
        // current.
        if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual("BlackFragment")) {
            ScreenLightManager.getInstance().refreshScreenLightStatus(5);
        }

        // 点屏幕回出二维码，收到邀请要退出二维码
        try {
            // A failure while leaving the QR screen is logged and swallowed, so the rest of the
            // invite handling still runs.
            if (MasterFragmentController.getInstance().isCurrentTagFragmentEqual(GetQrFragment.class)) {
                MasterFragmentController.getInstance().chgFragmentBack();
            }
        } catch (Exception e) {
            Logger.error("ex:" + e.getMessage());
            e.printStackTrace();
        }

        CommonUtils.setPhotoPlayState();

        // The compared peer comes from CallPeerListManager, not from the invite itself;
        // callFragment may be null here and is then looked up by group id further down.
        FriendInfo friend = CallPeerListManager.getInstance().getFirstMainPeerInfo();
        CallFragment callFragment = CallFragment.createInstance(friend, true);

        // Example: an invite from id 42 with first main peer 42 opens "call_in"; an invite from id
        // 43 only gets the volume, screen-light and photo steps above.
        if (phoneId == friend.getFriend_id()) { // 对端第一个在线端

            try {
                // A failed switch to "call_in" is treated as fatal: a toast is shown, a forced
                // restart is triggered, and the return stops getInvite from running on a screen
                // that never appeared.
                MasterFragmentController.getInstance().chgFragment("call_in");
            } catch (Exception e) {
                Logger.error("unexpected ex:" + e.getMessage());

                ToastManager.showUiToast(StringsValue.getStringByID(R.string.exception_toast));
                // 触发重启流程
                RestartManager.getInstance().forceRestart();

                return;
            }

            if (callFragment == null) {
                callFragment = CallFragment.getInstance(CallSessionManager.getInstance().getGroupId());
            }
            if (callFragment != null) {
                callFragment.getInvite(phoneId, peer_info_list);
            } else {
                Logger.error("call fragment null");
            }
        }
    }

    @Override
    public void onAccept(FriendInfo friendInfo) {
        Logger.info("onAccept");

        long phoneId = friendInfo.getFriend_id();
        String _id = phoneId + "";

        // The id is turned into a string and parsed back to a Long; the lookup tries the peer's
        // own fragment first, then the one for the CallUtils group id.
        CallFragment callFragment = CallFragment.getInstance(Long.valueOf(_id));
        if (callFragment == null) {
            callFragment = CallFragment.getInstance(CallUtils.getInst().getGroupId());
        }
        if (callFragment == null) return;

        // 只处理来自第一个对端的接听
        if (Long.valueOf(_id) != ((FriendInfo) CallUtils.getInst().getPeer_info_list().get(0)).getFriend_id())
            return;

        // Only reached when the accepting peer is the first entry of CallUtils' peer list; an
        // accept from any other peer returns before this call.
        callFragment.getAccept(_id);
    }

    @Override
    public void onBye(String strMsg) {
        Logger.info("onBye");

        // 调节音量回恢复原来状态
        CallAudioVolumeOptimizerFactory.getInstance().getOptimizer().recoverCallVolumeAtCallEnd();

        // 判断当前这次通话是否接通
        if (!CallSessionManager.getInstance().isLatestCallConnected()) {
            // A call that ends without ever being connected is reported as missed before the
            // fragment is told.
            CommonUtils.uploadAgencyMissed();
        }

        CallFragment callFragment = null;
        // The fragment on top is preferred when it is a CallFragment; the group-id lookup is only
        // the fallback.
        if (MasterFragmentController.getInstance().isCurrentTagFragmentCallFragment()) {
            callFragment = (CallFragment) MasterFragmentController.getInstance().getCurrentTagFragment();
        }
        if (callFragment == null) {
            callFragment = CallFragment.getInstance(CallUtils.getInst().getGroupId());
        }
        if (callFragment != null) {
            callFragment.getBye(strMsg);
        }
        // 清除本次通话相关的全局标记
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("ogServices");
        // These per-call flags are cleared after the fragment has handled the bye. "agencyCall" is
        // reset to "0" rather than removed, so later reads find a value.
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("iostimeout");
        MultiPartyCallManager.getInstance().clearSelectedToCallCurrentInfo();
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall");
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("agencyCall", "0");
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("needrecording");

        // Runs last, after the fragment was notified and the flags were cleared.
        if (mFactoryModeCallback != null) {
            mFactoryModeCallback.callback();
        }
    }

    @Override
    public void onBusy(String strMsg) {
        Logger.info("onBusy");
        Log.d("sub", "onBusy=" + strMsg);
        // While the host map holds "wdmjcallfragment", no CallFragment receives the busy event.
        if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("wdmjcallfragment") != null) {
            Notification notification = JsonUtils.jsonToBean(strMsg, Notification.class);
        } else {
            Notification notification = JsonUtils.jsonToBean(strMsg, Notification.class);
            // The sender uid string is the fragment key; Long.valueOf throws NumberFormatException
            // if it is not numeric.
            long phoneId = Long.valueOf(notification.getSenderUid());
            CallFragment callFragment = CallFragment.getInstance(phoneId);
            if (callFragment == null) {
                callFragment = CallFragment.getInstance(CallUtils.getInst().getGroupId());
            }
            if (callFragment == null) return;

            callFragment.getBusy(strMsg);
        }
    }

    @Override
    public void connected(FriendInfo friendInfo) {
        Logger.info("connected");

        // 调节音量回恢复原来状态
        CallAudioVolumeOptimizerFactory.getInstance().getOptimizer().recoverCallVolumeAtCallConnected();

        // 仅在未设置 wdmjcallfragment 标记时分发接通事件
        if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("wdmjcallfragment") == null) {
            // The lookup order is the same as in onAccept: the peer's id first, then the CallUtils
            // group id.
            CallFragment callFragment = CallFragment.getInstance(friendInfo.getFriend_id());
            if (callFragment == null) {
                callFragment = CallFragment.getInstance(CallUtils.getInst().getGroupId());
            }
            if (callFragment == null) return;

            callFragment.getConnected(friendInfo);
        }
    }

    /**
     * Hook that the owner registers to learn that a call has ended.
     */
    public interface FactoryModeCallback {

        void callback();
    }

    /**
     * Replaces any earlier callback; passing null turns the hook off.
     */
    public void setFactoryModeCallback(FactoryModeCallback factoryModeCallback) {
        mFactoryModeCallback = factoryModeCallback;
    }

}
