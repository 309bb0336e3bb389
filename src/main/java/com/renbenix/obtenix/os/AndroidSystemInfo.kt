/*
 * Reads device and SIM identifiers through TelephonyManager and SubscriptionManager. Each string
 * getter catches exceptions, such as those from missing phone permissions, logs an error and
 * returns an empty string instead of throwing, so callers must treat "" as unknown.
 */
package com.renbenix.obtenix.os

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.renbenix.obtenix.log.Logger

object AndroidSystemInfo {
    /**
     * 获取设备的IMEI，每个设备IMEI唯一
     * @param context 上下文
     * @return 返回设备的IMEI
     */
    @JvmStatic
    fun getIMEI(context: Context): String {
        // The cast to a non-null TelephonyManager sits inside the try, so a missing service also
        // ends in the empty-string fallback.
        try {
            //实例化TelephonyManager对象
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            //获取IMEI号
            return telephonyManager.deviceId
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.error("imei 没有权限或未知错误")
        return ""
    }

    /**
     * 获取Sim卡的卡号
     *
     * @param context 上下文
     * @return 卡号
     */
    @JvmStatic
    fun getSimNumber(context: Context): String {
        try {
            // A null from getTelephonyManager skips the block and falls through to the error log
            // and the empty result.
            getTelephonyManager(context)?.let {
                return it.line1Number
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.error("simNo.没有权限或未知错误")
        return ""
    }

    /**
     * 获取Sim卡的iccid
     */
    @Deprecated("")
    private fun getSimIccidBySerialNumber(context: Context): String {
        try {
            getTelephonyManager(context)?.let {
                return it.simSerialNumber
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.error("iccid 没有权限或未知错误")
        return ""
    }

    @JvmStatic
    fun getSimIccid(context: Context): String {
        return getSimIccidByActiveSubscription(context)
    }

    private fun getSimIccidByActiveSubscription(context: Context): String {
        try {
            val sm = SubscriptionManager.from(context)
            val subscriptionInfos = sm.activeSubscriptionInfoList
            // Subscriptions are checked in list order and ones with an empty ICCID are skipped, so
            // the first listed subscription that has one wins.
            subscriptionInfos?.forEach {
                val slot: Int = it.getSimSlotIndex()
                val iccid: String? = it.getIccId()
                if (!TextUtils.isEmpty(iccid)) {
                    Logger.info("slot $slot iccid: $iccid")
                    return iccid!!
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Logger.error("iccid没有权限或未知错误")
        return ""
    }

    @JvmStatic
    fun hasSimCard(context: Context): Boolean {
        // Without a telephony service this reports no SIM instead of failing.
        val telephonyManager = getTelephonyManager(context) ?: return false
        return telephonyManager.hasIccCard()
    }

    private fun getTelephonyManager(context: Context): TelephonyManager? {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    }
}
