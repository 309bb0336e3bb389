/*
 * Logs and then switches on one of three codec-forcing flags in the shared WebRTC config storage,
 * each of which defaults to "false" in that storage's table. No method here switches a flag back
 * off.
 */
package com.renbenix.obtenix.webrtc;

import com.renbenix.obtenix.log.Logger;

public class WebrtcH264Helper {

    /**
     * 设备强行支持额外的硬件h264解码器
     */
    public void enableDeviceExtraHardwareH264CodecSupport() {
        Logger.info("enableDeviceExtraHardwareH264CodecSupport");
        // Stored as the string "true", which Boolean.valueOf-based getters read as true.
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.FORCE_HW_EXTRA_H264", "true");
    }

    /**
     * 支持额外的软件 h264 解码器
     */
    public void enablePhoneExtraSoftwareH264CodecSupport() {
        Logger.info("enablePhoneExtraSoftwareH264CodecSupport");
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.FORCE_SOFT_EXTA_H264", "true");
    }

    /**
     * 强制视频使用软解
     */
    public void enableForceSoftCodec() {
        Logger.info("enableForceSoftCodec");
        WebrtcConfigXjbStorageImpl.getInstance().setParameter("com.renbenix.webrtc.FORCE_SOFTWARE_WEBRTC_CODEC"
                , "true");
    }

}
