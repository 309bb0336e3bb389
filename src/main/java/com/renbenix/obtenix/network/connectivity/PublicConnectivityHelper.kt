/*
 * Reports true when the device is offline or cannot reach public sites: with no connected Wi-Fi or
 * mobile network it returns true at once, otherwise the suspended URL probe decides.
 */
package com.renbenix.obtenix.network.connectivity

object PublicConnectivityHelper {

    suspend fun isNetworkNotAvailableOrPublicAccessNok(): Boolean {
        //手机检测到物理媒介不可用
        if (!QmInternetConnectivityObserver.isPhysicalConnectivityOK()) {
            return true
        }

        //物理信道正常，检测对外访问能力
        val publicConnectivityOK = QmInternetConnectivityObserver.isPublicConnectivityOKSuspend()

        return !publicConnectivityOK
    }

}
