package com.renbenix.obtenix.os.pkg

/**
 * 安全策略前置输入。
 *
 * `archiveFacts == null` 表示 apk 解析返回 null（非 apk / 损坏 / 解析失败）。
 * `knownLengthBytes` 与 `actualReadBytes` 都是字节数。
 */
data class RemoteApkInstallSecurityInput(
    val fileName: String?,
    val knownLengthBytes: Long?,
    val actualReadBytes: Long?,
    val archiveFacts: ApkArchiveFacts?,
    val targetSdkInt: Int?,
    val alreadyInstalled: Boolean,
)
