/*
 * Finds the first front-facing camera, opens it, and returns one of its supported sizes,
 * preferring video sizes and falling back to preview sizes when the device reports none. In either
 * list it takes the first entry, in list order, whose height is 240, 480 or 720, so the result
 * depends on the order the device reports and is not necessarily the smallest size. The camera is
 * released before the size is returned, and null comes back only when no front camera exists.
 */
package com.renbenix.obtenix.qmsdk.legacy;

import android.hardware.Camera;

import java.util.List;

public class MyCameraInfo {

    public static Camera.Size getMinVideoParames() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();//得到摄像头个数
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);//得到每一个摄像头的信息
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {    //前置摄像头
                Camera camera = Camera.open(i);                // 获取 Camera 的参数

                Camera.Parameters params = camera.getParameters();
                        /*.获取支持的视频分辨率 ,特别注意: getSupportedVideoSizes 可能返回null 因为有些设备不分设置视频和预览的分辨率
                        所以在获取之前需要进行判空处理*/
                List<Camera.Size> videoSizes = params.getSupportedVideoSizes();
                if (null != videoSizes) {
                    // Starting at 0 means that when no entry has one of the three heights, the
                    // first reported size is returned.
                    int minVideoSize = 0;
                    for (int j = 0; j < videoSizes.size(); j++) {

                        // The first match of any of the three heights ends the search: for heights
                        // [1080, 720, 480] it stops at index 1 and returns the 720 entry, not the
                        // 480 one.
                        if (videoSizes.get(j).height == 240) {
                            minVideoSize = j;
                            break;
                        } else if (videoSizes.get(j).height == 480) {
                            minVideoSize = j;
                            break;
                        } else if (videoSizes.get(j).height == 720) {
                            minVideoSize = j;
                            break;
                        }
                    }
                    System.out.println("最小支持分辨率为：" + videoSizes.get(minVideoSize).height);
                    System.out.println("最小支持分辨率为：" + videoSizes.get(minVideoSize).width);
                    // Releasing before returning frees the opened camera for other users; the size
                    // object stays usable after release.
                    camera.release();
                    return videoSizes.get(minVideoSize);
                } else { //预览分辨率

                    // This fallback runs the same first-match search over preview sizes, again
                    // defaulting to index 0.
                    List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
                    int minPreviewSize = 0;
                    for (int j = 0; j < previewSizes.size(); j++) {

                        if (previewSizes.get(j).height == 240) {
                            minPreviewSize = j;
                            break;
                        } else if (previewSizes.get(j).height == 480) {
                            minPreviewSize = j;
                            break;
                        } else if (previewSizes.get(j).height == 720) {
                            minPreviewSize = j;
                            break;
                        }
                    }
                    System.out.println("最小分辨率为：" + previewSizes.get(minPreviewSize).height);
                    System.out.println("最小分辨率为：" + previewSizes.get(minPreviewSize).width);
                    camera.release();
                    return previewSizes.get(minPreviewSize);
                }

            }
        }
        // Reached only when no camera reports front facing.
        return null;
    }
}
