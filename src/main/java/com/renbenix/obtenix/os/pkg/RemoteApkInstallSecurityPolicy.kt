/*
 * Turns a RemoteApkInstallSecurityInput into an allow or deny decision by running its checks in a
 * fixed order and returning at the first hard failure. A denial carries exactly one failure code
 * and no risks. An allowed result may carry any number of risk codes for checks that could not be
 * settled. The file-name helpers are also public, so they can be used on their own for validation
 * and display.
 */
package com.renbenix.obtenix.os.pkg

/**
 * 安装前的判定顺序：
 *
 * 1. 文件名是否是 APK
 * 2. 文件长度是否可知
 * 3. 已知长度与实际下载长度是否都 ≤ 50 MB
 * 4. APK metadata 是否可解析（不可解析时放行并记录风险）
 * 5. launcher 是否被明确证实缺失
 * 6. packageName 是否在当前设备已安装（同包名已安装 → 直接拒绝）
 * 7. 是否仅支持竖屏
 *
 * 两个长度只要有一个超过上限即拒绝。
 */
object RemoteApkInstallSecurityPolicy {

    /**
     * This is 50 MiB, or 52,428,800 bytes; a size exactly equal to it passes, and one byte more
     * fails.
     */
    const val MAX_APK_BYTES: Long = 50L * 1024L * 1024L

    const val FAILURE_APK_FILENAME_INVALID = "apk_filename_invalid"
    const val FAILURE_APK_LENGTH_UNKNOWN = "apk_length_unknown"
    const val FAILURE_APK_TOO_LARGE = "apk_too_large"
    const val FAILURE_APK_PARSE_FAILED = "apk_parse_failed"
    const val FAILURE_APK_NO_LAUNCHER = "apk_no_launcher"
    const val FAILURE_APK_PORTRAIT_ONLY = "apk_portrait_only"
    const val FAILURE_APK_ALREADY_INSTALLED = "apk_already_installed"

    const val RISK_APK_PARSE_UNKNOWN = "apk_parse_unknown"
    const val RISK_LAUNCHER_UNKNOWN = "launcher_unknown"
    const val RISK_ORIENTATION_UNKNOWN = "orientation_unknown"
    const val RISK_MIN_SDK_TOO_HIGH = "min_sdk_too_high"

    /**
     * 文件名扩展允许两种形态：
     * - 标准 `.apk`
     * - 带数字后缀的 `.apk.<数字>` 形如 `app.apk.0`
     */
    private val apkFileNameRegex = Regex("""(?i).+\.apk(\.\d+)?$""")

    /** `.apk.<数字>` 后缀归一化用的正则。 */
    private val numberedApkFileNameRegex = Regex("""(?i)^(.+\.apk)\.\d+$""")

    fun decide(input: RemoteApkInstallSecurityInput): RemoteApkInstallSecurityDecision {
        if (!isAcceptedFileName(input.fileName)) {
            return failed(FAILURE_APK_FILENAME_INVALID)
        }
        // Only both lengths being absent fails here; one known value is enough to continue. For
        // example, known=null with read=10 MB moves on to the size check.
        if (input.knownLengthBytes == null && input.actualReadBytes == null) {
            return failed(FAILURE_APK_LENGTH_UNKNOWN)
        }
        if (isOverLimit(input.knownLengthBytes) || isOverLimit(input.actualReadBytes)) {
            return failed(FAILURE_APK_TOO_LARGE)
        }

        // An unparseable archive is allowed rather than rejected, but it is flagged with all three
        // unknown risks, since none of the later checks can run without facts.
        val facts = input.archiveFacts ?: return RemoteApkInstallSecurityDecision(
            allowed = true,
            riskCodes = listOf(
                RISK_APK_PARSE_UNKNOWN,
                RISK_LAUNCHER_UNKNOWN,
                RISK_ORIENTATION_UNKNOWN,
            ),
        )

        val risks = mutableListOf<String>()
        // A blank package name and a missing minSdk each count as only a partial parse.
        val packageUnknown = facts.packageName.isNullOrBlank() || facts.minSdkVersion == null
        if (packageUnknown) {
            risks += RISK_APK_PARSE_UNKNOWN
        }
        val launcherUnknown = facts.launcherActivity.isNullOrBlank()
        if (launcherUnknown) {
            // 只有 archive 明确证实 manifest 里没有任何 launcher activity 时才 hard reject；
            // PM/内部 error 不能伪装成确定性结论。
            if (facts.launcherKnownAbsent) {
                return failed(FAILURE_APK_NO_LAUNCHER)
            }
            risks += RISK_LAUNCHER_UNKNOWN
        }
        // Only a non-blank package name lets alreadyInstalled cause a denial. Because this check
        // runs before the orientation check, an installed portrait-only app reports
        // apk_already_installed.
        if (!facts.packageName.isNullOrBlank() && input.alreadyInstalled) {
            return failed(FAILURE_APK_ALREADY_INSTALLED)
        }
        if (facts.orientation == ApkOrientationFact.PORTRAIT_ONLY) {
            return failed(FAILURE_APK_PORTRAIT_ONLY)
        }
        val minSdk = facts.minSdkVersion
        val targetSdk = input.targetSdkInt
        // For example, minSdk 30 with a target of 29 adds a risk but does not block; if either
        // value is null, the comparison is skipped.
        if (minSdk != null && targetSdk != null && minSdk > targetSdk) {
            risks += RISK_MIN_SDK_TOO_HIGH
        }

        if (facts.orientation == ApkOrientationFact.UNKNOWN) {
            risks += RISK_ORIENTATION_UNKNOWN
        }

        // Risks keep the order in which they were found, for example [apk_parse_unknown,
        // launcher_unknown, orientation_unknown].
        return RemoteApkInstallSecurityDecision(allowed = true, riskCodes = risks)
    }

    fun isAcceptedFileName(fileName: String?): Boolean {
        if (fileName == null) return false
        // Both '/' and '\' act as separators, so "C:\dl\App.APK.3" reduces to "App.APK.3", which
        // matches case-insensitively. ".apk" alone fails because the pattern needs at least one
        // character before the extension, and "app.apk.x" fails too.
        val leaf = fileName.substringAfterLast('/').substringAfterLast('\\')
        return apkFileNameRegex.matches(leaf)
    }

    /**
     * 把 `.apk.<数字>` 归一化为 `.apk`，用于展示的文件名。
     * 不动其它大小写与格式。
     */
    fun normalizeDisplayFileName(fileName: String?): String? {
        if (fileName == null) return null
        val leaf = fileName.substringAfterLast('/').substringAfterLast('\\')
        // A leaf without a numbered suffix is returned unchanged even if it is not an APK name;
        // "dl/Foo.apk.2" becomes "Foo.apk".
        val match = numberedApkFileNameRegex.matchEntire(leaf) ?: return leaf
        return match.groupValues[1]
    }

    private fun isOverLimit(size: Long?): Boolean =
        size != null && size > MAX_APK_BYTES

    private fun failed(failureCode: String): RemoteApkInstallSecurityDecision =
        RemoteApkInstallSecurityDecision(allowed = false, failureCode = failureCode)
}
