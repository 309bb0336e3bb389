package com.renbenix.obtenix.media.video

/**
 * 视频信息
 */
data class VideoInfo(
    val width: Int,
    val height: Int,
    val duration: Long,        // 视频时长
    val bitrate: Int,          // 视频码率（bps）
    val frameRate: Int,        // 帧率
    val rotation: Int,         // 旋转角度
    val fileSize: Long         // 文件大小（字节）
)
