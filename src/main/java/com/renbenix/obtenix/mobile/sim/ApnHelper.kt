/*
 * Reads and edits the device's APN table through the Telephony.Carriers content provider, and
 * switches mobile data through a reflective TelephonyManager call. hasApn matches an APN name
 * against the SIM's MCC and MNC, which come from splitting the SIM operator string after its third
 * character. addApn inserts a row for the same operator, reads back the new row's id and writes it
 * to the preferred-APN URI. The two CMIOT helpers pass the fixed constant into these methods.
 * Failures are logged or printed and reported as false rather than thrown.
 */
package com.renbenix.obtenix.mobile.sim

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.Telephony
import android.telephony.TelephonyManager

import com.renbenix.obtenix.log.Logger

class ApnHelper (private val mContext : Context) {
    private val CMIOT_APN = "CMIOT"

    fun setDataEnabled(enable : Boolean) {
        try {
            val telephonyManager= mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Looks up a declared setDataEnabled(int, boolean) method and calls it with 1 as the
            // int argument; a missing method or denied access is only logged.
            val setDataEnabledMethod = telephonyManager.javaClass.getDeclaredMethod("setDataEnabled", Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
            setDataEnabledMethod.isAccessible = true//权限
            setDataEnabledMethod.invoke(telephonyManager, 1, enable)
        }
        catch (ex : Exception) {
            Logger.error("set data status ex:" + ex.stackTraceToString())
        }
    }

    fun hasApn(apn : String) : Boolean {
        try {
            val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (telephonyManager == null || !telephonyManager.hasIccCard()) {
                Logger.info("hasApn: 无SIM卡或无法获取TelephonyManager")
                return false
            }
            val simOperator = telephonyManager.simOperator
            if (simOperator.isNullOrEmpty()) {
                Logger.error("hasApn: 无法获取SIM卡运营商信息")
                return false
            }

            Logger.info("apn sim operation:  " + simOperator)
            // For example, an operator string "12345" gives mcc "123" and mnc "45".
            val mcc = simOperator.substring(0, 3)
            val mnc = simOperator.substring(3)

            val CONTENT_URI = Telephony.Carriers.CONTENT_URI
            val columns = arrayOf(
                Telephony.Carriers._ID, Telephony.Carriers.NAME, Telephony.Carriers.APN, Telephony.Carriers.TYPE,
                Telephony.Carriers.CURRENT, Telephony.Carriers.NUMERIC, Telephony.Carriers.MCC, Telephony.Carriers.MNC,
                Telephony.Carriers.MMSPROXY, Telephony.Carriers.MMSPORT, Telephony.Carriers.PROXY, Telephony.Carriers.PORT,
                Telephony.Carriers.MMSC)
            // The argument carries no wildcards, so LIKE compares the whole name, although any %
            // or _ inside the name itself still acts as a wildcard.
            val selection = "apn like ? AND mcc=? AND mnc=?"
            val selectionArgs = arrayOf(apn, mcc, mnc)
            val cursor = mContext.contentResolver.query(CONTENT_URI, columns, selection, selectionArgs, null)
            // Only the presence of at least one matching row matters; none of the requested
            // columns are read.
            if (cursor != null && cursor.moveToNext()) {
                cursor.close()
                return true
            }
            cursor?.close()
            return false
        }
        catch (ex : Exception) {
            ex.printStackTrace()
            Logger.error("hasApn: ex:" + ex)
            return false
        }
    }

    fun hasCMIOTApn() : Boolean {
        return hasApn(this.CMIOT_APN)
    }

    fun addApn(name : String?, apn : String?) : Boolean {
        try {
            if (!hasSimCard()) {
                return false
            }

            val telManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val operator = telManager.simOperator
            val contentResolver = mContext.contentResolver
            val values = ContentValues()
            values.put(Telephony.Carriers.NAME, name)
            values.put(Telephony.Carriers.APN, apn)
            // Marks the new row as current, and NUMERIC stores the full operator string alongside
            // its split MCC and MNC.
            values.put(Telephony.Carriers.CURRENT, "1")
            values.put(Telephony.Carriers.NUMERIC, operator)
            // hasSimCard only checks for an ICC card, so a null operator throws here, ends in the
            // catch and makes the method return false.
            values.put(Telephony.Carriers.MCC, operator!!.substring(0, 3))
            values.put(Telephony.Carriers.MNC, operator.substring(3))
            var uri = contentResolver.insert(Telephony.Carriers.CONTENT_URI, values)
            if (uri != null) {
                // Queries the returned row URI to read back the generated _ID.
                var cursor = contentResolver.query(uri, null, null, null, null)
                try {
                    if (cursor != null && cursor.moveToNext()) {
                        val id = cursor.getString(cursor.getColumnIndex(Telephony.Carriers._ID))
                        cursor.close()
                        // The overall result is true only when the preferred-APN update reports at
                        // least one changed row.
                        return setCurrentApn(id!!)
                    }
                } finally {
                    cursor?.close()
                }
            }
        }
        catch (ex : Exception) {
            ex.printStackTrace()
            Logger.error("addApn: ex:" + ex)
        }
        // Reached when there is no SIM, the insert returns null, the new row can't be read back,
        // or an exception occurs.
        return false
    }

    fun addCMIOTApn() : Boolean {
        return addApn("Internet", this.CMIOT_APN);
    }

    private fun setCurrentApn(apnId : String) : Boolean {
        var uri = Uri.parse("content://telephony/carriers/preferapn")
        val contentValues = ContentValues()
        contentValues.put("apn_id", apnId)
        return mContext.contentResolver.update(uri, contentValues, null, null) > 0
    }

    private fun hasSimCard() : Boolean {
        val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return false
        return telephonyManager.hasIccCard()
    }
}
