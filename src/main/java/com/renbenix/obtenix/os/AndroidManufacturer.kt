/*
 * Detects the device's system flavour once, when the object is first accessed, and exposes it as
 * manufacturer plus boolean checks. The initialiser caches Build.BRAND, then probes vendor system
 * properties in a fixed order by running getprop as a child process. If no property matches, it
 * falls back to the Build brand and manufacturer strings, and finally to DEFAULT. The is*
 * properties only test the cached manufacturer string (and, for isOppoLike, the cached brand), so
 * they never rerun detection.
 */
package com.renbenix.obtenix.os

import android.os.Build
import android.text.TextUtils
import com.renbenix.obtenix.log.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlin.jvm.JvmStatic

object AndroidManufacturer {
    /**
     * System property names read through getProp; a non-empty value selects the matching constant
     * in init.
     */
    private const val KEY_VERSION_MIUI = "ro.miui.ui.version.name"
    private const val KEY_VERSION_EMUI = "ro.build.version.emui"
    private const val KEY_MAGICUI_VERSION = "ro.build.version.magic"
    private const val KEY_VERSION_OPPO = "ro.build.version.opporom"
    private const val KEY_VERSION_VIVO = "ro.vivo.os.version"

    /**
     * Short tokens stored in manufacturer and matched with contains by the is* checks.
     */
    const val DEFAULT = "android" // 未指定厂商与机型
    const val VIVO = "vivo"
    const val XIAOMI = "mi"
    const val SAMSUNG = "samsung"
    const val HUAWEI = "huawei"
    const val HONOR = "honor"
    const val OPPO = "oppo"
    const val MEIZU = "meizu"

    /**
     * Empty only until init runs inside the object initialiser; after that it holds one of the
     * tokens above.
     */
    var manufacturer: String = ""
        private set // 厂商与机型

    private var buildBrand: String = ""

    init {
        // Cached before init runs so that init's log line and isOppoLike see it; a null BRAND
        // becomes an empty string.
        buildBrand = Build.BRAND ?: ""
        init()
    }

    private fun init(): Unit {
        // The first match wins, so a device reporting several vendor properties gets the earliest
        // one in this chain. The brand test needs exact equality after lowercasing, whereas the
        // manufacturer test only needs the substring.
        manufacturer = if (!TextUtils.isEmpty(getProp(KEY_VERSION_MIUI))) {
            // 小米
            XIAOMI
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_EMUI))) {
            // 华为
            HUAWEI
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_OPPO))) {
            // oppo
            OPPO
        } else if (!TextUtils.isEmpty(getProp(KEY_VERSION_VIVO))) {
            // vivo
            VIVO
        } else if (Build.BRAND.lowercase(Locale.getDefault()) == MEIZU) {
            // 魅族
            MEIZU
        } else if (Build.MANUFACTURER.lowercase(Locale.getDefault()).contains(SAMSUNG)) {
            // 三星
            SAMSUNG
        } else {
            DEFAULT
        }

        Logger.info("buildBrand:$buildBrand,${manufacturer}")
    }

    /**
     * Closing errors are printed and swallowed, so they cannot escape from getProp's finally
     * block.
     */
    private fun closeQuietly(reader:BufferedReader?){
        try {
            if (reader != null) {
                reader.close()
            }
        }catch (e: IOException){
            e.printStackTrace()
        }

    }

    /**
     * Returns the first line getprop prints, or null if there is no output or an IOException
     * occurs. Callers use TextUtils.isEmpty, so null and empty results are treated alike.
     */
    private fun getProp(name: String): String? {
        var line: String?
        var input: BufferedReader? = null
        try {
            val p = Runtime.getRuntime().exec("getprop $name")
            input = BufferedReader(InputStreamReader(p.inputStream), 1024)
            line = input.readLine()
            input.close()
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        } finally {
            // Runs on both success and failure; on success the reader has already been closed
            // above.
            closeQuietly(input)
        }

        return line
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): AndroidManufacturer {
        return this
    }

    /**
     * Each check uses contains on the stored token, so it is true exactly when init assigned that
     * token.
     */
    val isXiaoMi: Boolean
        get() = manufacturer.contains(XIAOMI)

    val isHuawei: Boolean
        get() = manufacturer.contains(HUAWEI)

    val isHuaweiLike: Boolean
        get() = manufacturer.contains(HUAWEI) || manufacturer.contains(HONOR)

    val isOppo: Boolean
        get() = manufacturer.contains(OPPO)

    /**
     * Also true when the cached brand, upper-cased, contains either of two further brand names,
     * even if manufacturer is DEFAULT.
     */
    val isOppoLike: Boolean
        get() = manufacturer.contains(OPPO) || buildBrand.uppercase(Locale.getDefault()).contains("REALME") || buildBrand.uppercase(Locale.getDefault()).contains("ONEPLUS")

    val isVivo: Boolean
        get() = manufacturer.contains(VIVO)

    val isMeizu: Boolean
        get() = manufacturer.contains(MEIZU)

    val isSamsung: Boolean
        get() = manufacturer.contains(SAMSUNG)
}
