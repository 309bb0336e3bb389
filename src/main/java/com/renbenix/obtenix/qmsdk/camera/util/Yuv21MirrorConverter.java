/*
 * Mirrors a semi-planar YUV 4:2:0 frame left to right in place. Each of the height rows in the
 * width*height luma plane is reversed byte by byte. Each of the height/2 rows in the interleaved
 * chroma area that follows is reversed in two-byte pairs, keeping the order inside each pair.
 */
package com.renbenix.obtenix.qmsdk.camera.util;

public class Yuv21MirrorConverter {

    public void mirrorX(byte[] buf, int width, int height) {
        // 镜像 Y 通道
        for (int i = 0; i < height; i++) {
            int left = i * width;
            int right = (i + 1) * width - 1;
            while (left < right) {
                byte temp = buf[left];
                buf[left] = buf[right];
                buf[right] = temp;
                left++;
                right--;
            }
        }

        // 镜像 UV 通道
        int uvOffset = width * height;
        for (int i = 0; i < height / 2; i++) {
            int left = i * width;
            // right starts at the first byte of the row's last pair; with width 4, the pairs at 0
            // and 2 swap, then left 2 passes right 0 and the loop stops.
            int right = (i + 1) * width - 2; // 每次处理两个字节
            while (left < right) {
                byte tempU = buf[uvOffset + left];
                byte tempV = buf[uvOffset + left + 1];
                buf[uvOffset + left] = buf[uvOffset + right];
                buf[uvOffset + right] = tempU;
                buf[uvOffset + left + 1] = buf[uvOffset + right + 1];
                buf[uvOffset + right + 1] = tempV;
                left += 2;
                right -= 2;
            }
        }
    }
}
