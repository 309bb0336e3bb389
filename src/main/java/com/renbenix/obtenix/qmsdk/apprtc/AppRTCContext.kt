/*
 * Holds process-wide WebRTC settings and extension hooks as mutable properties of one singleton,
 * each exposed to Java as a static member. The camera-event, RTC-configuration and SDP hooks fall
 * back to default implementations when unset. The video source output format is checked on write
 * and reached only through its update, clear and get methods.
 */
package com.renbenix.obtenix.qmsdk.apprtc

import com.renbenix.obtenix.qmsdk.webrtc.camera.QmDefaultCameraEventHandler
import com.renbenix.obtenix.qmsdk.webrtc.config.IWebrtcConfigXjbStorage
import com.renbenix.obtenix.qmsdk.webrtc.config.rtcconfiguration.DefaultRTCConfigurationUpdater
import com.renbenix.obtenix.qmsdk.webrtc.config.rtcconfiguration.IRtcConfigurationUpdater
import com.renbenix.obtenix.qmsdk.webrtc.extend.IAudioDeviceModuleModifier
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICamera1SessionModifier
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICamera2SessionModifier
import com.renbenix.obtenix.qmsdk.webrtc.extend.ICameraEnumeratorFactory
import com.renbenix.obtenix.qmsdk.webrtc.extend.IVideoCapturerFactory
import com.renbenix.obtenix.qmsdk.webrtc.extend.PeerConnectionFactoryModifierDefault
import com.renbenix.obtenix.qmsdk.webrtc.sdp.DefaultWebrtcSdpUpdater
import com.renbenix.obtenix.qmsdk.webrtc.sdp.IWebrtcSdpUpdater

import kotlin.jvm.JvmStatic
import kotlin.jvm.Volatile

import org.webrtc.CameraVideoCapturer

/**
 * apprtc 的全局配置与扩展点上下文
 */
object AppRTCContext {
    @JvmStatic
    var webrtcConfigXjbStorage: IWebrtcConfigXjbStorage? = null

    /**
     * Returns the same object as webrtcConfigXjbStorage, typed as
     * IPeerConnectionParametersStorage, so it is null whenever that property is null.
     */
    @JvmStatic
    fun getPeerConnectionParametersStorage(): IPeerConnectionParametersStorage? {
        return webrtcConfigXjbStorage
    }

    @JvmStatic
    var camera2SessionModifier: ICamera2SessionModifier? = null

    @JvmStatic
    var camera1SessionModifier: ICamera1SessionModifier? = null

    @JvmStatic
    var cameraEnumeratorFactory: ICameraEnumeratorFactory? = null

    @JvmStatic
    var videoCapturerBackCameraFirst: Boolean?=null

    @JvmStatic
    var videoCapturerFactory: IVideoCapturerFactory? = null

    // 未设置时返回默认的相机事件处理器
    @JvmStatic
    var cameraEventsHandler: CameraVideoCapturer.CameraEventsHandler? = null
        get() {
            // The default is built on every read and never stored, so the field stays null and two
            // reads return different instances; assigning null brings the default back.
            if (field == null) {
                return QmDefaultCameraEventHandler()
            }
            return field
        }

    @JvmStatic
    var peerConnectionFactoryModifier: PeerConnectionFactoryModifierDefault? = null

    @JvmStatic
    var testVideoY4MFilePath: String? = null

    // 发布端视频最大帧率（编码输出）。
    @JvmStatic
    var sendVideoMaxFps: Int? = null

    // 发布端首选视频编码器（编码输出）。
    @JvmStatic
    var sendVideoCodec: String? = null

    // 发布端输出分辨率上限跟随请求尺寸。
    @JvmStatic
    var sendVideoOutputCapToRequestSize: Boolean = false

    // 发布端是否优先使用 Camera1 固定 15fps。
    @JvmStatic
    var camera1Fixed15FpsPreferred: Boolean = false

    /**
     * Both values are always positive, because updateVideoSourceOutputFormat builds this only
     * after checking them.
     */
    data class VideoSourceOutputFormat(val width: Int, val height: Int)

    // 采集阶段输出格式约束；为空表示不额外约束
    @Volatile
    private var videoSourceOutputFormat: VideoSourceOutputFormat? = null

    @JvmStatic
    fun updateVideoSourceOutputFormat(width: Int, height: Int) {
        // Both sides must be positive or the constraint is dropped: (1280, 720) stores a format,
        // while (0, 720) or (1280, -1) sets it to null, the same as clearVideoSourceOutputFormat.
        videoSourceOutputFormat = if (width > 0 && height > 0) {
            VideoSourceOutputFormat(width, height)
        } else {
            null
        }
    }

    @JvmStatic
    fun clearVideoSourceOutputFormat() {
        videoSourceOutputFormat = null
    }

    @JvmStatic
    fun getVideoSourceOutputFormat(): VideoSourceOutputFormat? {
        return videoSourceOutputFormat
    }

    @JvmStatic
    var audioDeviceModuleModifier: IAudioDeviceModuleModifier? = null

    @JvmStatic
    var rtcStaleRecoveryHandler: IRtcStaleRecoveryHandler? = null

    @JvmStatic
    var rtcConfigurationUpdater: IRtcConfigurationUpdater? = null
        get() {
            if (field == null) {
                // As with cameraEventsHandler, a new default instance is created on each read
                // while the field is unset.
                return DefaultRTCConfigurationUpdater()
            } else {
                return field
            }
        }

    @JvmStatic
    var localSdpUpdater: IWebrtcSdpUpdater? = null
        get() {
            // The local and remote updaters are separate fields, so setting one leaves the other
            // on a fresh default per read.
            if (field == null) {
                return DefaultWebrtcSdpUpdater()
            }
            return field
        }

    @JvmStatic
    var remoteSdpUpdater: IWebrtcSdpUpdater? = null
        get() {
            if (field == null) {
                return DefaultWebrtcSdpUpdater()
            }
            return field
        }

}
