/*
 * Wraps WifiManager and ConnectivityManager to switch Wi-Fi on and off, join a network by SSID and
 * password, forget saved networks, and read connection state, IPv4 address, band, SSID and signal
 * strength. Changes that may take time have fire-and-forget forms that run the matching
 * *InCurrentThread method on ThreadPoolExecutorManager.executor; closeReopenWifi uses a thread of
 * its own. Each method looks up the system service anew, so the class keeps no state between
 * calls.
 */
package com.renbenix.obtenix.os.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.toast.ToastManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Returned by getCurrentIpv4Address when no non-loopback IPv4 address turns up or the interface
 * scan throws.
 */
private const val CURRENT_IPV4_UNKNOWN = "Unknown"

class WifiConnect {

    fun connectWifi(
        context: Context,
        targetSSID: String, targetPsd: String, enc: String?) {

        // The Boolean from connectWifiInCurrentThread is discarded here. Callers that need the
        // outcome must call that method themselves, off the main thread.
        ThreadPoolExecutorManager.executor {
            connectWifiInCurrentThread(
                    context,
                    targetSSID, targetPsd, enc
            )
        }
    }

    /**
     * Turns Wi-Fi on, adds a configuration for the target network, and switches to it, returning
     * the reconnect result. Only the exact values "WEP", "WPA" and "OPEN" set security fields. Any
     * other enc, including null, leaves a configuration with just the SSID.
     */
    fun connectWifiInCurrentThread(
            context: Context,
            targetSSID: String, targetPsd: String, enc: String?
    ): Boolean {

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
                ?: return false

        wifiManager.isWifiEnabled = true

        // WifiConfiguration takes the SSID and a text passphrase wrapped in double quotes, so
        // MyNet becomes "MyNet" with the quotes included. The fallback loop compares saved SSIDs
        // against this quoted form.
        val ssid = "\"$targetSSID\""
        val psd = "\"$targetPsd\""
        var foundTargetSSID = false

        val conf = WifiConfiguration()
        conf.SSID = ssid
        when (enc) {
            "WEP" -> {
                // 加密类型为 WEP
                conf.wepKeys[0] = psd
                // The quoted key goes in slot 0 and is also the slot used for sending, with no key
                // management and the WEP40 group cipher.
                conf.wepTxKeyIndex = 0
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            }

            "WPA" -> {
                // 加密类型为 WPA
                conf.preSharedKey = psd
            }

            "OPEN" -> {
                // 未加密
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }

        }

        // 添加网络
        val newNetworkId = wifiManager.addNetwork(conf)
        // addNetwork returns -1 on refusal. On success, enableNetwork with true disables the other
        // saved networks, and reconnect reports whether the request went through, not whether the
        // link came up.
        if (newNetworkId != -1) {
            wifiManager.disconnect()
            wifiManager.enableNetwork(newNetworkId, true)
            foundTargetSSID = wifiManager.reconnect()
            return foundTargetSSID
        }

        // If the add was refused, the first saved entry with the same SSID wins, which may be an
        // older one.
        for (wifiConfiguration in wifiManager.configuredNetworks) {
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals(ssid)) {
                wifiManager.disconnect()
                wifiManager.enableNetwork(wifiConfiguration.networkId, true)
                foundTargetSSID = wifiManager.reconnect()
                return foundTargetSSID
            }
        }

        // Reached when the add was refused and no saved entry has the quoted SSID.
        return false
    }

    fun openWifi(context: Context) {
        ThreadPoolExecutorManager.executor {
            openWifiInCurrentThread(context)
        }
    }

    /**
     * If the service is unavailable, nothing happens.
     */
    fun openWifiInCurrentThread(context: Context) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        wifiManager?.run {
            isWifiEnabled = true
        }
    }

    fun closeWifi(context: Context) {
        ThreadPoolExecutorManager.executor {
            closeWifiInCurrentThread(context)
        }
    }

    fun closeWifiInCurrentThread(context: Context) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        wifiManager?.run {
            isWifiEnabled = false
        }
    }

    fun closeReopenWifi(context: Context) {
        // The 5-second wait after turning Wi-Fi off runs on this new thread, so the caller is not
        // blocked. If Wi-Fi was already off, it is turned on at once. An interrupt during the
        // sleep skips the re-enable and leaves Wi-Fi off.
        Thread(Runnable {
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                        as WifiManager?

                wifiManager?.run {
                    if (isWifiEnabled) {
                        // 关闭
                        Logger.info("closing")
                        ToastManager.showUiToastLong(context.getString(R.string.wifi_closing))
                        isWifiEnabled = false
                        Thread.sleep(5 * 1000L)
                    } else {
                        Logger.info("wifi not enabled, reopen directly")
                    }

                    //重启
                    Logger.info("reopening")
                    ToastManager.showUiToastLong(context.getString(R.string.wifi_opening))
                    isWifiEnabled = true
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }).start()
    }

    fun isWifiEnabled(context: Context): Boolean {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        return wifiManager?.isWifiEnabled ?: false
    }

    /**
     * 判断是否连接wifi网络
     * 使用 ConnectivityManager 获取网络信息
     */
    fun isWifiConnected(context: Context): Boolean {
        return isWifiConnectedByConnectivityManager(context)
    }

    fun isWifiConnectedByConnectivityManager(context: Context): Boolean {
        // This uses the given context rather than its applicationContext. A missing manager or
        // missing Wi-Fi network info counts as not connected.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
        val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return networkInfo?.isConnected ?: false
    }

    /**
     * 判断是否连接wifi网络
     * 使用 wifiInfo.getNetworkId() 判断, 根据 getNetworkId() == -1 判断是否未连接
     */
    fun isWifiConnectedByWifiManager(context: Context, connectionInfoIn: WifiInfo? = null):
            Boolean {
        val connectionInfo = connectionInfoIn ?: getConnectedWifi(context)
        // Elvis binds tighter than !=, so this reads (networkId ?: -1) != -1. Missing info
        // therefore counts as not connected.
        return connectionInfo?.networkId ?: -1 != -1
    }

    /**
     * 获取当前连接的wifi信息
     */
    fun getConnectedWifi(context: Context): WifiInfo? {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        return wifiManager?.connectionInfo
    }

    /**
     * 获取当前连接的wifi ssid
     */
    fun getConnectedWifiSsid(context: Context): String? {
        return getConnectedWifi(context)?.ssid
    }

    /**
     * 获取当前连接的wifi地址
     *
     */
    fun getConnectedWifiIpAddress(context: Context): String? {
        // Gives null unless Wi-Fi is enabled and connectionInfo reports a non-zero address.
        val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        if (wifiManager != null && wifiManager.isWifiEnabled) {
            val wifiInfo = wifiManager.connectionInfo
            if (wifiInfo != null) {
                val ipAddress = wifiInfo.ipAddress
                if (ipAddress != 0) {
                    return (ipAddress and 0xFF).toString() + "." +
                            ((ipAddress shr 8) and 0xFF) + "." +
                            ((ipAddress shr 16) and 0xFF) + "." +
                            ((ipAddress shr 24) and 0xFF)
                }
            }
        }
        return null
    }

    /**
     * 获取当前设备的IPv4地址（兼容无 WiFi 的情况）
     *
     * 优先使用 WiFi 的 IP 地址，如果没有 WiFi，则遍历网络接口获取。
     *
     * @return 当前设备的 IPv4 地址（非 IPv6），如果未找到则返回 "Unknown"
     */
    fun getCurrentIpv4Address(context: Context): String {
        // 1. 优先尝试获取 WiFi 的 IP
        val wifiIp = getConnectedWifiIpAddress(context)
        // A Wi-Fi address wins. The interface scan runs only when that is null or blank.
        if (!wifiIp.isNullOrBlank()) return wifiIp

        // 2. 如果没有 WiFi，遍历所有网络接口
        return try {
            // Takes the first IPv4, non-loopback address over all interfaces in enumeration order,
            // without checking whether the interface is up. The ?. chain covers a null
            // enumeration, and any exception falls back to "Unknown".
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.flatMap { networkInterface ->
                    networkInterface.inetAddresses.toList()
                }
                ?.filterIsInstance<Inet4Address>() // 过滤出 IPv4 地址
                ?.firstOrNull { !it.isLoopbackAddress } // 排除本地回环地址
                ?.hostAddress
                ?.takeIf { it.isNotBlank() }
                ?: CURRENT_IPV4_UNKNOWN
        } catch (e: Exception) {
            // 处理网络异常（如权限不足或接口错误）
            e.printStackTrace()
            CURRENT_IPV4_UNKNOWN
        }
    }


    // 判断是否连接了5G网络
    fun is5GWifiConnected(context: Context): Boolean {
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.run {
                // A null connectionInfo gives false. Otherwise the frequency in MHz decides, for
                // example 5180 gives true and 2437 gives false.
                val wifiInfo = connectionInfo ?: return false
                return (is5GHz(wifiInfo.frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 判断是否连接了2.4G网络
    fun is2_4GWifiConnected(context: Context): Boolean {
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.run {
                val wifiInfo = connectionInfo ?: return false
                return (is24GHz(wifiInfo.frequency))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    fun getWifiSsidAndFreq(context: Context): String? {
        try {
            val wifiManager =
                context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
            wifiManager?.run {
                val wifiInfo = connectionInfo ?: return null
                // The literal text "null" stands when the frequency is in neither band, so the
                // result reads like the SSID as WifiInfo reports it, followed by ",5G", ",2.4G" or
                // ",null".
                var freqStr = "null"
                val freq = wifiInfo.frequency
                if (is5GHz(freq)) {
                    freqStr = "5G"
                } else if (is24GHz(freq)) {
                    freqStr = "2.4G"
                }
                return wifiInfo.ssid + "," + freqStr
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Both bounds are exclusive: 4900 and 5900 themselves are outside, and frequencies above 5900
     * match neither band.
     */
    private fun is5GHz(freq: Int) = freq > 4900 && freq < 5900
    private fun is24GHz(freq: Int) = freq > 2400 && freq < 2500

    /**
     * 获取当前连接的 WiFi 信号强度
     * @return 信号强度 (dBm)，未连接返回 -1
     */
    fun getConnectedWifiSignalStrength(context: Context): Int {
        // Connectivity is checked through ConnectivityManager before the RSSI is read through
        // WifiManager. -1 comes back if either step fails.
        return if (isWifiConnected(context)) {
            getConnectedWifi(context)?.rssi ?: -1
        } else {
            -1  // 未连接WiFi
        }
    }

    /**
     * 遗忘所有已保存的 WiFi 网络
     * @param context 应用上下文
     * @return 已成功遗忘的网络数量
     */
    fun forgetAllSavedNetworks(context: Context): Int {
        // Counts only the networks for which removeNetwork returned true. A missing service, a
        // null list or an empty list gives 0, and in those cases saveConfiguration is not called.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager? ?: return 0
        // 获取所有已配置的网络列表
        val configuredNetworks = wifiManager.configuredNetworks ?: return 0

        // 如果没有已保存的网络，直接返回0
        if (configuredNetworks.isEmpty()) return 0

        var forgottenCount = 0
        configuredNetworks.forEach { config ->
            // 遗忘每个已保存的网络
            if (wifiManager.removeNetwork(config.networkId)) {
                forgottenCount++
            }
        }

        // 保存配置更改
        wifiManager.saveConfiguration()

        return forgottenCount
    }

}
