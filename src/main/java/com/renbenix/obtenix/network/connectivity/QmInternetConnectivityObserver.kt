/*
 * Checks connectivity in two ways: a synchronous test of whether Wi-Fi or mobile is connected, and
 * an asynchronous probe of public URLs whose result is shared through one CompletableDeferred.
 * First use of the object registers a broadcast receiver on the application context, which calls
 * trigger with CONNECTIVITY_CHANGED on each connectivity broadcast and logs type changes. The
 * probe runs on the default scope's IO dispatcher. Callers that arrive while it runs get the same
 * deferred, and a call after it finishes starts a new probe. The isWifiOK and is4GOK flags hold
 * whatever the last check wrote.
 */
package com.renbenix.obtenix.network.connectivity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.mobile.signalstrength.QmMobileStateManager
import com.renbenix.obtenix.os.mobile.MobileConnect
import com.renbenix.obtenix.os.wifi.WifiConnect
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 通过网络请求某些网站的可连通性和
 * 判断手机的网络物理信道是否存在
 */
object QmInternetConnectivityObserver : BaseEventObserverWithTrigger<QmInternetConnectivityEventType>() {
    private val urlsConnectivity = UrlsConnectivity()

    /**
     * Starts already completed with false, so the first call to isPublicConnectivityOKDeferred
     * finds it inactive and launches a probe. It is volatile so that reads outside the lock see
     * the latest instance.
     */
    @Volatile
    private var urlsConnectivityDeferred: CompletableDeferred<Boolean> = CompletableDeferred<Boolean>().apply {
        complete(false)
    }

    /**
     * 网络的存在性和对外访问能力可能需要一定的时间
     */
    suspend fun isPublicConnectivityOKSuspend(): Boolean {
        return isPublicConnectivityOKDeferred().await()
    }

    @Synchronized
    fun isPublicConnectivityOKDeferred(): Deferred<Boolean> {
        // Active means a probe is still running, so returning it keeps at most one probe in
        // flight; @Synchronized stops two callers from both replacing the field.
        if (urlsConnectivityDeferred.isActive) {
            Logger.info("PublicConnectivity already in checking, reuse")
            return urlsConnectivityDeferred
        }
        urlsConnectivityDeferred = CompletableDeferred()
        ThreadPoolExecutorManager.getDefaultScope().launch {
            withContext(Dispatchers.IO) {
                val urlsOK = urlsConnectivity.checkConnectivity()
                // Reads the field when the probe finishes. It still holds this probe's deferred,
                // because the field is only replaced once that deferred is no longer active.
                urlsConnectivityDeferred.complete(urlsOK)
            }
        }

        return urlsConnectivityDeferred
    }

    /**
     * 网络的对外访问能力
     */
    private val isUrlsOK = true

    /**
     * 网络的存在性
     */
    private var isWifiOK = true

    private var is4GOK = true

    private val connectivityReceiver = object : BroadcastReceiver() {
        fun register(context: Context) {
            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            context.registerReceiver(this, intentFilter)
        }

        override fun onReceive(context: Context, intent: Intent) {
            try {
                val action = intent.action
                if (action != null && action == ConnectivityManager.CONNECTIVITY_ACTION) {
                    // Runs for every connectivity broadcast, even when the NetworkInfo extra is
                    // missing; any throwable raised here is caught and ignored.
                    trigger(QmInternetConnectivityEventType.CONNECTIVITY_CHANGED)
                    val networkInfo =
                        intent.getParcelableExtra<NetworkInfo?>(ConnectivityManager.EXTRA_NETWORK_INFO)
                    if (networkInfo != null) {
                        networkStateChanged(networkInfo)
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

        private fun networkStateChanged(info: NetworkInfo) {
            // Connected networks of other types are not logged. A disconnect of any type is
            // logged, with an empty label for types other than Wi-Fi and mobile.
            if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                if (info.type != ConnectivityManager.TYPE_WIFI && info.type != ConnectivityManager.TYPE_MOBILE) {
                    return
                }
                Logger.info(getConnectionType(info.type) + " connected;")
            } else {
                Logger.info(getConnectionType(info.type) + " disconnected")
            }
        }

        private fun getConnectionType(type: Int): String {
            when (type) {
                ConnectivityManager.TYPE_WIFI -> return "WiFi"

                ConnectivityManager.TYPE_MOBILE -> return "mobile"

                else -> return ""
            }
        }
    }

    init {
        connectivityReceiver.register(ApplicationContext.getContext())
    }

    fun isPhysicalConnectivityOK(): Boolean {
        val cm =
            ApplicationContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @SuppressLint("MissingPermission") val mobileNI =
            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        @SuppressLint("MissingPermission") val wifiNI = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        // Each call refreshes both flags, and either a connected Wi-Fi or a connected mobile
        // network makes the result true.
        isWifiOK = wifiNI != null && wifiNI.isConnected
        is4GOK = mobileNI != null && mobileNI.isConnected
        return isWifiOK || is4GOK
    }


    val isWifiConnected: Boolean
        get() {
            // Uses WifiConnect rather than ConnectivityManager and overwrites the flag set by
            // isPhysicalConnectivityOK.
            isWifiOK = WifiConnect().isWifiConnected(ApplicationContext.getApplication())
            return isWifiOK
        }

    val isMobileConnected: Boolean
        get() {
            is4GOK = MobileConnect().isMobileConnected(ApplicationContext.getApplication())
            return is4GOK
        }

    /**
     * 收集当前的网络连接状态信息
     */
    val connectivityInfo: QmInternetConnectivityInfo
        get() {
            // Builds a new snapshot on every read, querying both connections and both signal
            // strengths again.
            val info = QmInternetConnectivityInfo()
            info.isWifiConnected = this.isWifiConnected
            info.isMobileConnected = this.isMobileConnected
            val wifi = WifiConnect()
            info.wifiSignalStrength =
                wifi.getConnectedWifiSignalStrength(ApplicationContext.getContext()).toString() + ""
            val qmMobileStateManager = QmMobileStateManager.getInstance()
            info.mobileSignalStrength = qmMobileStateManager.getLatestSignalInfoStr()
            return info
        }
}
