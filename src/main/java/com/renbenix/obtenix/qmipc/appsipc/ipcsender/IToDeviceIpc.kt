/*
 * Declares the suspending calls other apps make into the device side: page fragment requests,
 * voice interaction events, assistant status queries, control commands and global resource events.
 * Each returns an AidlResult, so callers run inside a coroutine and inspect the result rather than
 * expect an exception.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.ControlXjbBaseDeviceBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceGlobalResourceEventBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DevicePageFragmentBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceVoiceAssistantStatusBean
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.DeviceVoiceInteractionEventBean

interface IToDeviceIpc {

    suspend fun devicePageFragment(context: Context, bean: DevicePageFragmentBean): AidlResult<Any?>

    suspend fun deviceVoiceInteractionEvent(
            context: Context,
            bean: DeviceVoiceInteractionEventBean
    ): AidlResult<Any?>

    /**
     * The only call here whose result carries a concrete bean type instead of Any?.
     */
    suspend fun deviceVoiceAssistantStatusQuery(context: Context): AidlResult<DeviceVoiceAssistantStatusBean>

    suspend fun deviceControlXjbBaseDevice(
        context: Context,
        controlBean: ControlXjbBaseDeviceBean
    ): AidlResult<Any?>

    suspend fun deviceGlobalResourceEvent(context: Context, bean: DeviceGlobalResourceEventBean): AidlResult<Any?>
}
