/*
 * Tracks mobile signal strength in dBm by registering a PhoneStateListener with the
 * TelephonyManager and recording each value it reports. startListen first unregisters any earlier
 * registration and then registers the single inner listener, while stopListen unregisters it
 * through the manager kept from the last successful start. Each signal change updates the latest
 * dBm and timestamp and then hands the value to the optional callback.
 */
package com.renbenix.obtenix.mobile.signalstrength

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager

class MobileSignalStrengthListener {
    private val signalChangedListener = SignalChangedListener()

    /**
     * Stays Int.MAX_VALUE until the first report arrives; after that it holds the reported value,
     * or 0 when reading it failed.
     */
    var latestSignalDbm : Int = Int.MAX_VALUE
        private set
    var latestSignalTimestamp : Long = 0
        private set

    private var signalDbmCallback: SignalDbmCallback? = null

    /**
     * Holds the manager from the last successful registration so stopListen can unregister through
     * it; it is null while not listening.
     */
    @Volatile
    private var telephonyManager: TelephonyManager? = null

    @Synchronized
    fun startListen(context: Context) : Boolean {
        // Clearing any earlier registration first lets startListen be called repeatedly.
        stopListen(context)
        return listenSignalChange(context, signalChangedListener)
    }

    @Synchronized
    fun stopListen(context: Context) : Boolean {
        return stopListenSignalChange(context, signalChangedListener)
    }

    fun setSignalDbmCallback(callback : SignalDbmCallback?) {
        signalDbmCallback = callback
    }

    private fun listenSignalChange(context: Context, listener: PhoneStateListener) : Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (telephonyManager != null) {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
            this.telephonyManager = telephonyManager
            return true
        }
        return false
    }

    private fun stopListenSignalChange(context: Context, listener: PhoneStateListener) : Boolean {
        if (telephonyManager != null) {
            telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
            telephonyManager = null
        }
        // Returns true whether or not a registration existed.
        return true
    }

    private inner class SignalChangedListener : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrength)

            // If the reflective call throws, dbm stays 0, and that 0 is still stored and passed to
            // the callback.
            var dbm = 0
            try {
                // getDbm is called by reflection
                val method = signalStrength.javaClass.getMethod("getDbm")
                dbm = method.invoke(signalStrength) as Int
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
            latestSignalDbm = dbm
            latestSignalTimestamp = System.currentTimeMillis()

            signalDbmCallback?.run(dbm)
        }
    }

    abstract class SignalDbmCallback {
        abstract fun run(dbm: Int)
    }
}
