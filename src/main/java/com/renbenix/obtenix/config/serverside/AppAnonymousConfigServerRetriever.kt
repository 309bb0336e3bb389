/*
 * Fetches the anonymous config from the server, stores it through
 * AppAnonymousConfigFromServerStorage and fires an update event to observers. A time lock keeps
 * overlapping requests from running together. A trigger checker records the time of each request,
 * and updateFromServerIfNotValid consults it when deciding whether to skip a refetch. A failed
 * response releases the lock and starts an HA check instead of storing anything.
 */
package com.renbenix.obtenix.config.serverside

import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.log.LogSanitizer
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.balanceha.HaCheckManager
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestservice.config.AnonymousConfigRequestService
import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger
import com.renbenix.obtenix.platform.eventhelper.ContinuousTriggerChecker
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

/**
 * 应用匿名配置，从服务器获取的本地存储的管理
 */

object AppAnonymousConfigServerRetriever : BaseEventObserverWithTrigger<Any?>() {

    /**
     * Receives the start time of every request. It is built with a count of 2 and a window of
     * 30*60*1000 = 1,800,000 ms, and its verdict decides whether updateFromServerIfNotValid skips.
     */
    private val continuousTriggerChecker: ContinuousTriggerChecker =
        ContinuousTriggerChecker(2, (30 * 60 * 1000).toLong());

    /**
     * Built with 30*1000 = 30,000 ms. Every path that starts a request and then returns normally
     * calls setTaskEnd.
     */
    private val requestTaskTimeLock = TaskTimeLock(30 * 1000L)

    @Synchronized
    fun updateFromServer() {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            updateFromServerSuspend()
        }
    }

    /**
     * When the time lock refuses to start, the call only logs and returns. The trigger time is
     * recorded before the request, so failed attempts also count for the skip check.
     */
    suspend fun updateFromServerSuspend() {
        Logger.info("updateFromServer")

        //防久未返回
        if (!requestTaskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.warn("request already in processing, skip")
            return
        }

        continuousTriggerChecker.setLastTriggerTime(System.currentTimeMillis())
        val request = AnonymousConfigRequestService()
        val response: Response? = request.requestGetAppAnonymousConfig()
        val mgs = response?.bodyData
        val stringBuilder =
            LogSanitizer.responseSummary("anonymous config", response?.httpCode, mgs)
        Logger.info(stringBuilder)
        val xjbWebResult = XjbWebResultSuspendUtil.parseResponse(response)
        val isRetOK: Boolean = XjbWebResultSuspendUtil.isResponseRetOK(xjbWebResult)
        // Releases the lock before starting the HA check, so a later call can start a new request.
        if (!isRetOK) {
            Logger.error("update anonymous config fail")
            requestTaskTimeLock.setTaskEnd()

            //匿名配置丢失，也需要触发HA
            Logger.info("anonymous config fail，to trigger HA")
            HaCheckManager.triggerHaCheck()
            return
        }

        try {
            // Reached only after isResponseRetOK has accepted the parsed result, and the !! relies
            // on that result being non-null.
            val dataStr = xjbWebResult!!.data.toString()
            val json = JSONObject(dataStr)

            // The save happens before the trigger, so observers that react to the event can load
            // the new config from storage. A JSONException skips both steps, and the lock is still
            // released below.
            AppAnonymousConfigFromServerStorage.saveAppAnonymousConfig(json)
            trigger(AppAnonymousConfigServerEventType.APP_ANONYMOUS_CONFIG_SERVER_UPDATE)
        } catch (e: JSONException) {
            Logger.error("parse josn ex:" + e.stackTraceToString())
        }
        requestTaskTimeLock.setTaskEnd()
    }

    /**
     * Refetches when nothing is saved. When a config is saved, it refetches only if the checker
     * does not report a continuous trigger for this call.
     */
    fun updateFromServerIfNotValid() {
        Logger.debug("updateFromServerIfNotValid")
        if (AppAnonymousConfigFromServerStorage.isAppAnonymousConfigSaved()) {
            val isContinuousTriggerForThisTime =
                continuousTriggerChecker.checkWhetherContinuousTriggerForThisTrigger()
            if (isContinuousTriggerForThisTime) {
                return
            }
        }
        Logger.info("not valid")
        updateFromServer()
    }

    @JvmStatic
    @Deprecated("请使用kotlin的单例访问，这是老的java方法")
    fun getInstance(): AppAnonymousConfigServerRetriever = this@AppAnonymousConfigServerRetriever


    interface IAppAnonymousConfigCallback {
        // 数据就绪
        fun onDataReady(data: JSONObject?)
    }

}
