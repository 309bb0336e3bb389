/*
 * Applies WebRTC connection settings from a shared config storage and a preference entry to the
 * RTCConfiguration passed in, changing that object in place. Each setting turns a string code into
 * an enum value. Some codes replace the field only when they match, and others always write it.
 * When the storage is null, bundlePolicy is left as it was, gathering becomes GATHER_ONCE, TCP
 * candidates stay enabled, IPv6 on Wi-Fi is not disabled and CPU overuse detection is on. The
 * chosen gathering, TCP, IPv6 and CPU values are logged after they are set.
 */
package com.renbenix.obtenix.qmsdk.webrtc.config.rtcconfiguration

import com.renbenix.obtenix.kmp.client.common.log.ILogger
import com.renbenix.obtenix.qmsdk.apprtc.AppRTCContext
import com.obtenix.qmsdk.SdkContext
import org.webrtc.PeerConnection

class DefaultRTCConfigurationUpdater: IRtcConfigurationUpdater {

    private val logger: ILogger
        get() = SdkContext.getLogger()

    override fun updateRtcConfiguration(rtcConfiguration: PeerConnection.RTCConfiguration) {
        val rtcConfigStorage = AppRTCContext.webrtcConfigXjbStorage
        val rtcConfigBundlePolicyString = rtcConfigStorage?.getParameter("com.renbenix.webrtc.RTC_CONFIG_BUNDLE_POLICY")
        // Only "1", "2" and "3" change bundlePolicy. A null storage, a missing key or any other
        // string keeps the value the caller already set.
        if ("1" == rtcConfigBundlePolicyString) {
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        } else if ("2" == rtcConfigBundlePolicyString) {
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT
        } else if ("3" == rtcConfigBundlePolicyString) {
            rtcConfiguration.bundlePolicy = PeerConnection.BundlePolicy.BALANCED
        }

        // The preference is read again for each branch with "0" as the default, so a missing key
        // gives NEGOTIATE. Values other than "0" and "1" leave rtcpMuxPolicy unchanged.
        if ("0" == SdkContext.getPreferenceUtilInst()
                .getString("RtcpMuxPolicy", "0")
        ) {
            rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE
        } else if ("1" == SdkContext.getPreferenceUtilInst()
                .getString("RtcpMuxPolicy", "0")
        ) {
            rtcConfiguration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
        }

        // 是否持续收集
        rtcConfiguration.continualGatheringPolicy =
            if ("true" == rtcConfigStorage?.getParameter("com.renbenix.webrtc.RTC_CONFIG_GATHERING_POLICY")) {
                // Only the exact string "true" turns on continual gathering, so null or "TRUE"
                // gives GATHER_ONCE.
                PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
            } else {
                PeerConnection.ContinualGatheringPolicy.GATHER_ONCE
            }

        // tcp candidate收集策略
        rtcConfiguration.tcpCandidatePolicy =
            if ("false" != rtcConfigStorage?.getParameter("com.renbenix.webrtc.RTC_CONFIG_TCP_POLICY")) {
                // The test is inverted: anything except the exact string "false", including null
                // storage, enables TCP candidates.
                PeerConnection.TcpCandidatePolicy.ENABLED
            } else {
                PeerConnection.TcpCandidatePolicy.DISABLED
            }

        // 是否禁用ipv6
        rtcConfiguration.disableIPv6OnWifi =
            "true" == rtcConfigStorage?.getParameter("com.renbenix.webrtc.RTC_CONFIG_IPV6_DISABLED")

        logger.info(
            "gather:" + rtcConfiguration.continualGatheringPolicy
                    + ",tcpPolicy:" + rtcConfiguration.tcpCandidatePolicy
                    + ",ipv6Disabled:" + rtcConfiguration.disableIPv6OnWifi
        )

        // 是否启用cpu overuse detection，仅配置为false时关闭
        val cpuOveruseDetection =
            rtcConfigStorage?.getStringParameterAsBoolean("com.renbenix.CPU_OVERUSE_DETECTION") != false
        // If the storage is null, the expression is null != false, which is true, so detection
        // stays on.
        rtcConfiguration.enableCpuOveruseDetection = cpuOveruseDetection
        logger.info("cpuOveruseDetection:$cpuOveruseDetection")
    }
}
