/*
 * Turns a definition code string, the values stored by VideoResolutionStorage, into a pixel width
 * and height in a mutable VideoSize. The phone and device entry points differ only in the flag
 * passed to convert. That flag matters only for code 2, where on the device path a non-blank
 * AppConfig standard-resolution setting replaces the 640x480 default.
 */
package com.renbenix.obtenix.webrtc.videoresolution;

import com.renbenix.obtenix.kmp.client.common.config.AppConfig;
import com.renbenix.obtenix.log.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * 根据清晰度等级换算视频宽高；设备端的标清可由"AppConfig.getInstance().getWebrtcStandardVideoResolution()"的配置覆盖
 */
public class VideoWidthHeightConverter {
    /**
     * Plain mutable holder; convert returns a new instance on each call.
     */
    public static class VideoSize { public int width; public int height;}

    public VideoSize getCameraVideoSizeForPhone(String cameraAboutVideoModel) {
        return convert(cameraAboutVideoModel, false);
    }

    public VideoSize getCameraVideoSizeForDevice(String cameraAboutVideoModel) {
        return convert(cameraAboutVideoModel, true);
    }

    public VideoSize convert(String cameraAboutVideoModel, boolean pastLikeDevice) {
        // If parsing fails (null, blank or non-numeric input), model stays 1, so bad input yields
        // 320x240 instead of an exception.
        int model = 1;

        try {
            model = Integer.parseInt(cameraAboutVideoModel);
        }  catch (Exception e) {
            Logger.error("video resolution error:"+cameraAboutVideoModel+";"+e.getMessage());
        }

        // These defaults survive only in case 2; every other branch assigns both values.
        int width = 640;
        int height = 480;

        switch (model) {
            case 1:
                width = 320;
                height = 240;
                break;
            case 2:
                if (pastLikeDevice) {
                    try {
                        String videoResolution = AppConfig.getInstance().getWebrtcStandardVideoResolution();
                        if (StringUtils.isNotBlank(videoResolution)) {
                            // Splits on commas with any surrounding whitespace, so " 960 , 540 "
                            // gives 960 and 540; fields after the second are ignored, and fewer
                            // than two keep 640x480.
                            String[] splitStr = videoResolution.trim().split("\\s*,\\s*");
                            if (splitStr.length >= 2) {
                                width = Integer.parseInt(splitStr[0]);
                                // If this parse fails after the width parsed, the new width stays
                                // paired with the default height 480.
                                height = Integer.parseInt(splitStr[1]);
                            }
                        }
                    } catch (Exception ex) {
                        Logger.error("ex:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
                break;
            case 4:
                width = 1280;
                height = 720;
                break;
            case 6:
                width = 1920;
                height = 1080;
                break;
            // Codes other than 1, 2, 4 and 6, e.g. 3 or 5, fall back to the same 320x240 as code
            // 1.
            default:
                width = 320;
                height = 240;
                break;
        }

        VideoSize vs = new VideoSize();
        vs.width = width;
        vs.height = height;

        Logger.info("video size:"+width+"x"+height);

        return vs;
    }
}
