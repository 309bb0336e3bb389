/*
 * Declares suspending calls to the launcher for granting box app permission and registering a
 * remote box app, each answered by an AidlResult.
 */
package com.renbenix.obtenix.qmipc.appsipc.ipcsender

import android.content.Context
import com.renbenix.obtenix.qmipc.aidl.common.AidlResult
import com.renbenix.obtenix.qmipc.appsipc.payload.bean.RemoteApkBoxAppRegisterPayload

// 对应launcher针对设备端的api接口
interface IToLauncherIpc {
    suspend fun launcherGrantBoxAppPermission(context: Context): AidlResult<Any?>
    suspend fun launcherRegisterRemoteApkBoxApp(context: Context, payloadBean: RemoteApkBoxAppRegisterPayload): AidlResult<Any?>
}
