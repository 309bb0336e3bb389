package com.renbenix.obtenix.media.video.compressimpl

import com.renbenix.obtenix.media.video.CompressConfig

/**
 * 视频压缩实现策略
 */
interface IVideoCompressorStrategy {
    /**
     * @param onProgress 压缩进度（0-100）
     * @return 压缩成功且输出文件有效时为 true
     */
    suspend fun compress(
        inputPath: String,
        outputPath: String,
        config: CompressConfig,
        onProgress: ((Int) -> Unit)?
    ): Boolean
}
