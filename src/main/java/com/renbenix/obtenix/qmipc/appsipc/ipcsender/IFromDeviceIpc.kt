/*
 * Declares the notifications the device side raises toward other apps: resume and refresh signals,
 * device events carried in a bean, and reboot notices.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.XjbBaseDeviceEventBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.eventdata.RebootBean

interface IFromDeviceIpc {
    fun deviceOnResume(context: Context)

    fun deviceUIFriendRefreshed(context: Context)

    fun deviceXjbBaseDeviceEvent(context: Context, buttonEventBean: XjbBaseDeviceEventBean)
    fun deviceRebootNotify(context: Context, dataBean: RebootBean)
}
