/*
 * Keeps push registration data out of use on devices that AndroidManufacturer reports as an
 * unsupported push vendor. The runtime methods read PushInfoStorage, pass the vendor flag into the
 * pure resolve functions, and log only whether values are blank, never the values themselves. The
 * clear methods overwrite storage with empty strings.
 */
package com.renbenix.obtenix.phone.rtc.push

import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.os.AndroidManufacturer

object UnsupportedVendorPushCapability {
    private const val TAG = "UnsupportedVendorPushCapability"

    data class PushInfo(
        val token: String,
        val tokenType: String
    )

    /**
     * Returns true only when storage was actually cleared; on a supported vendor nothing is
     * touched.
     */
    fun clearStoredPushInfoIfUnsupported(reason: String): Boolean {
        if (!AndroidManufacturer.isUnsupportedAndroidPushVendor()) {
            return false
        }
        clearStoredPushInfo(reason)
        return true
    }

    fun clearStoredPushInfo(reason: String) {
        // Blankness is captured before overwriting, so the log shows whether anything was actually
        // removed.
        val beforeTokenBlank = PushInfoStorage.token.isBlank()
        val beforeTokenTypeBlank = PushInfoStorage.tokenType.isBlank()
        PushInfoStorage.token = ""
        PushInfoStorage.tokenType = ""
        Logger.info(
            "$TAG clear reason=$reason ${manufacturerSummary()} " +
                "beforeTokenBlank=$beforeTokenBlank beforeTypeBlank=$beforeTokenTypeBlank " +
                "afterTokenBlank=${PushInfoStorage.token.isBlank()} " +
                "afterTypeBlank=${PushInfoStorage.tokenType.isBlank()}"
        )
    }

    /**
     * Storage is not modified here; an unsupported vendor yields an empty pair whatever is stored.
     */
    fun runtimeLoginPushInfo(): PushInfo {
        val resolved = resolvePushInfoForUnsupportedDecision(
            unsupportedVendor = AndroidManufacturer.isUnsupportedAndroidPushVendor(),
            token = PushInfoStorage.token,
            tokenType = PushInfoStorage.tokenType
        )
        Logger.info(
            "$TAG login_push_info ${manufacturerSummary()} " +
                "pushTokenBlank=${resolved.token.isBlank()} " +
                "pushTokenTypeBlank=${resolved.tokenType.isBlank()}"
        )
        return resolved
    }

    fun runtimeAppBasicInfoPushTokenType(): String {
        val resolved = resolvePushTokenTypeForUnsupportedDecision(
            unsupportedVendor = AndroidManufacturer.isUnsupportedAndroidPushVendor(),
            tokenType = PushInfoStorage.tokenType
        )
        Logger.info(
            "$TAG app_basic_info ${manufacturerSummary()} " +
                "pushTokenTypeBlank=${resolved.isBlank()}"
        )
        return resolved
    }

    /**
     * Takes the vendor flag as a parameter, so the rule can be exercised without device state. On
     * a supported vendor nulls become empty, so a null token with type "x" gives ("", "x").
     */
    fun resolvePushInfoForUnsupportedDecision(
        unsupportedVendor: Boolean,
        token: String?,
        tokenType: String?
    ): PushInfo {
        return if (unsupportedVendor) {
            PushInfo(token = "", tokenType = "")
        } else {
            PushInfo(
                token = token.orEmpty(),
                tokenType = tokenType.orEmpty()
            )
        }
    }

    fun resolvePushTokenTypeForUnsupportedDecision(
        unsupportedVendor: Boolean,
        tokenType: String?
    ): String {
        // Same rule as above, applied to the token type alone.
        return if (unsupportedVendor) "" else tokenType.orEmpty()
    }

    fun logCapability(reason: String, skipPushInit: Boolean) {
        Logger.info(
            "$TAG reason=$reason skipPushInit=$skipPushInit ${manufacturerSummary()} " +
                "storedTokenBlank=${PushInfoStorage.token.isBlank()} " +
                "storedTypeBlank=${PushInfoStorage.tokenType.isBlank()}"
        )
    }

    private fun manufacturerSummary(): String {
        // Queried afresh on each call, so every log line reflects the current AndroidManufacturer
        // answers.
        return "manufacturer=${AndroidManufacturer.manufacturer} " +
            "buildManufacturer=${AndroidManufacturer.getBuildManufacturerForDiagnostics()} " +
            "brand=${AndroidManufacturer.getBuildBrandForDiagnostics()} " +
            "model=${AndroidManufacturer.getBuildModelForDiagnostics()} " +
            "integrated=${AndroidManufacturer.isIntegratedAndroidPushVendor()} " +
            "unsupported=${AndroidManufacturer.isUnsupportedAndroidPushVendor()}"
    }
}
