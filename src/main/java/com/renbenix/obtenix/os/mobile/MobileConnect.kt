package com.renbenix.obtenix.os.mobile

import android.content.Context
import android.net.ConnectivityManager

/**
 * 移动数据网络连接状态，与 WifiConnect 的 wifi 判断相对
 */
class MobileConnect {

    fun isMobileConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager?
        val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        return networkInfo?.isConnected ?: false
    }
}
