/*
 * Declares the suspending query and setting control calls sent to the float window; both return an
 * AidlResult with an untyped payload that callers must cast.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.FloatWindowSettingControlBean

// 对应floatwin针对设备端的api接口
interface IToFloatWindowIpc {

    suspend fun floatWindowQueryInfo(context: Context): AidlResult<Any?>

    suspend fun floatWindowSettingControl(
            context: Context,
            controlBean: FloatWindowSettingControlBean
    ): AidlResult<Any?>
}
