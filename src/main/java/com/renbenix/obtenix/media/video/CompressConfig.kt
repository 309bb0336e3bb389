package com.renbenix.obtenix.media.video

/**
 * 视频压缩配置（QmVideoCompressor 使用）
 */
data class CompressConfig(
    val targetScale: Float,                 // 目标缩放比例 (0.0-1.0)，宽高同比例
    val bitrate: Int,                       // 目标视频码率（bps）
    val frameRate: Int,                     // 目标帧率
    val sourceVideoInfo: VideoInfo? = null  // 源视频信息；为空时由压缩实现自行读取
)
