/*
 * Sets up phone-specific call behaviour when init runs. It applies the default WebRTC factory
 * setup and initialises the call-duration tip and network-quality managers with the app config. It
 * then installs phone implementations into static hooks on CallAudioVolumeOptimizerWrapper,
 * CallSignalingContextManager and XjbCallManager, which the shared call code calls back into. The
 * offer and answer feature-flag builders extend the flag string used during signaling. The
 * refactor delegate decides how a legacy bye reaches the call page on screen.
 */
package com.renbenix.obtenix.phone.rtc

import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.fragment.base.CallFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.CallPeerListManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.IRefactorDelegate
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callstats.networkquality.CallNetworkQualityManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.videocall.CallDurationTimeOutTipManager
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.CallAudioVolumeOptimizerWrapper
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.ICallAudioVolumeOptimizer
import com.renbenix.obtenix.client.bothdeviceandphone.webrtc.audio.IOptimizerGetter
import com.renbenix.obtenix.client.common.rtc.callping.CallTurnProbeConfig
import com.renbenix.obtenix.client.common.rtc.callsignaling.CallSignalingContextManager
import com.renbenix.obtenix.client.common.rtc.callsignaling.IFeatureFlagsBuilder
import com.renbenix.obtenix.config.QmInitializer
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.common.rtc.IPeerInfo
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.rtc.call.CallSignalingListenerForPhone
import com.renbenix.obtenix.phone.rtc.webrtc.PhoneWebrtcFactoryDefaultInitializer
import com.renbenix.obtenix.phone.ui.fragment.CallFragmentInstanceManager
import com.renbenix.obtenix.phone.webrtc.audio.PhoneCallAudioVolumeOptimizerManager

class RtcCallInitializer : QmInitializer {
    override fun init() {
        PhoneWebrtcFactoryDefaultInitializer.apply()
        // 呼通时长提示
        CallDurationTimeOutTipManager.getInstance().init(AppConfig.getInstance())

        // 网络质量检测
        CallNetworkQualityManager.getInstance().init(AppConfig.getInstance())
        // The getter hands back the same PhoneCallAudioVolumeOptimizerManager object on every
        // call, so the wrapper always resolves to the phone optimizer.
        CallAudioVolumeOptimizerWrapper.optimizerGetter = object : IOptimizerGetter {
            override fun get(): ICallAudioVolumeOptimizer {
                return PhoneCallAudioVolumeOptimizerManager
            }
        }
        // Builds the offer flags by copying the existing flags and appending each new flag with a
        // leading comma. For example, "a" becomes
        // "a,bye1,mergecall,landscapeMultipartyLowLoad,twoPartyPhoneToDeviceFullscreen,remoteControlVoiceTalk,p2pBadRelayFallback,callalertautoanswercountdown",
        // plus ",callerTurnProbeSelect" when strict selection is enabled.
        CallSignalingContextManager.ftFlagsBuilderForOffer = object : IFeatureFlagsBuilder {
            override fun buildFeatureFlags(existFlags: String?): String? {
                return StringBuilder(existFlags).apply {
                    append(
                        ",bye1" +
                                // 三方合流功能
                                ",mergecall" +
                                // 横屏多方页面的低负载布局
                                ",landscapeMultipartyLowLoad" +
                                // 两方通话时手机对终端的全屏布局
                                ",twoPartyPhoneToDeviceFullscreen" +
                                // 遥控时对讲优化
                                ",remoteControlVoiceTalk" +
                                // P2P 较差时走 RELAY 兜底
                                ",p2pBadRelayFallback" +
                                // 来电自动接听倒计时能力位
                                ",callalertautoanswercountdown"
                    )
                    // The check runs on every build, so the flag follows the current config rather
                    // than its value when init ran.
                    if (CallTurnProbeConfig.isStrictSelectionEnabled()) {
                        append(",callerTurnProbeSelect")
                    }
                }.toString()
            }
        }
        // Answer flags match the offer list without bye1 and callalertautoanswercountdown; the
        // probe flag is added under the same config check.
        CallSignalingContextManager.ftFlagsBuilderForAnswer = object : IFeatureFlagsBuilder {
            override fun buildFeatureFlags(existFlags: String?): String? {
                return StringBuilder(existFlags).apply {
                    append(
                        // 三方合流功能
                        ",mergecall" +
                                // 横屏多方页面的低负载布局
                                ",landscapeMultipartyLowLoad" +
                                // 两方通话时手机对终端的全屏布局
                                ",twoPartyPhoneToDeviceFullscreen" +
                                // 遥控时对讲优化
                                ",remoteControlVoiceTalk" +
                                // P2P 较差时走 RELAY 兜底
                                ",p2pBadRelayFallback"
                    )
                    if (CallTurnProbeConfig.isStrictSelectionEnabled()) {
                        append(",callerTurnProbeSelect")
                    }
                }.toString()
            }
        }
        XjbCallManager.callSignalingListener = CallSignalingListenerForPhone
        XjbCallManager.refactorDelegate = object : IRefactorDelegate {
            // Set to false, so the phone does not ask XjbCallManager to prepare outgoing audio
            // before WebRTC capture.
            override val shouldPrepareOutgoingAudioBeforeWebRtcCapture: Boolean = false

            // A non-null peer leads to a single-peer bye on the call page, and a null peer to an
            // all-peers bye. If no call page can be found, only the common procedure and the
            // missed report run.
            override fun onLegacyBye(byePeerInfo: IPeerInfo?) {
                // The shared bye procedure runs first, so the first main peer below is read after
                // it has finished.
                XjbCallManager.onLegacyByeCommonProcedure(byePeerInfo)
                Logger.info("onLegacyBye")
                val firstMainPeerInfo = CallPeerListManager.getFirstMainPeerInfo()
                val peerInfo = byePeerInfo
                // When the latest call never connected, the bye is also reported through
                // uploadAgencyMissed.
                if (CallSessionManager.isLatestCallConnected.not()) {
                    CommonUtils.uploadAgencyMissed()
                }
                // 说明呼通页面还在桌面上
                var callFragment: CallFragment? =
                    if (MasterFragmentController.getInstance()
                            .isCurrentTagFragmentCallFragment()
                    ) {
                        MasterFragmentController.getInstance()
                            .getCurrentTagFragment() as CallFragment?
                    } else {
                        null
                    }
                // This is the fallback when the top fragment is not a call page; the previously
                // created call page instance is used instead.
                if (null == callFragment) {
                    // 当前页面不是呼通页面时，取已创建的呼通页面实例
                    callFragment = CallFragmentInstanceManager.getInstance()
                }
                if (null != peerInfo) {
                    if (null != callFragment) {
                        callFragment.getOnePeerBye(peerInfo)
                    }
                } else if (null != callFragment) {
                    // For a bye with no specific peer, the whole-call handler receives the first
                    // main peer captured earlier.
                    callFragment.getAllPeersBye(firstMainPeerInfo)
                }
            }
        }
    }
}
