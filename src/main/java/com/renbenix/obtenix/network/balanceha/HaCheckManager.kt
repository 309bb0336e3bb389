/*
 * Decides when the app should switch to a backup server and when it should switch back, doing each
 * check on a background coroutine. triggerHaCheck first rules out a local network problem. It then
 * probes the current server up to three times, and only if every probe fails does it test balance
 * hosts and then extra hosts, storing the first host that answers. triggerRecoverToDefaultIfNeeded
 * runs only while a backup host is stored, and clears it once every balance host passes. Both
 * entry points share one time lock, and each return inside the launched work ends the lock.
 */
package com.renbenix.obtenix.network.balanceha

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.TaskTimeLock
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.connectivity.PublicConnectivityHelper
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbWebResultSuspendUtil
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 负责HA服务器节点的检查与切换
 */
object HaCheckManager {

    /**
     * Shared by both triggers so that an HA check and a recovery check are never started together;
     * the argument is 60,000 milliseconds.
     */
    private val taskTimeLock = TaskTimeLock(60 * 1000L)

    @Synchronized
    fun triggerHaCheck() {
        // If the lock refuses a new start, nothing is launched.
        if (!taskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.debug("already in ha checking")
            return
        }

        // The synchronized method returns right after launching, so the time lock, not
        // @Synchronized, keeps checks from overlapping.
        ThreadPoolExecutorManager.getDefaultScope().launch {

            val serverFailureAssumed = isCurrentAssumedToBeFailure()
            if (!serverFailureAssumed) {
                Logger.info("current server not failure, network failed, skip HA")
                // Ending the lock on this early return is required, or later triggers would be
                // refused.
                taskTimeLock.setTaskEnd()
                return@launch
            }

            trySelectOneHaServer()
            taskTimeLock.setTaskEnd()
            return@launch
        }
    }

    @Synchronized
    fun triggerRecoverToDefaultIfNeeded() {
        // Null or blank means no backup host is selected, so this is checked before the lock is
        // taken.
        val selectedHaServerHost = ServerAddressStorage.getSelectedHaServerHost()
        if (selectedHaServerHost.isNullOrBlank()) {
            Logger.debug("no ha selected, no need to recover")
            return
        }
        if (!taskTimeLock.setTaskStartUnlessTaskProcessingOrWaitTooLong()) {
            Logger.debug("already in ha checking")
            return
        }

        ThreadPoolExecutorManager.getDefaultScope().launch {

            val isNetworkNotAvailableOrPublicAccessNok = isNetworkNotAvailableOrPublicAccessNok()
            if (isNetworkNotAvailableOrPublicAccessNok) {
                Logger.debug("network not ok, not to recover")
                taskTimeLock.setTaskEnd()
                return@launch
            }
            // Recovery needs every balance host to pass, not just one.
            val defaultServerAllOk = isDefaultServerListAllApiCheckOk()
            if (defaultServerAllOk) {
                Logger.info("all server api check ok, recover to default")
                ServerAddressStorage.setSelectedHaServerHost(null)
            }

            taskTimeLock.setTaskEnd()
            return@launch
        }
    }


    private suspend fun isDefaultServerListAllApiCheckOk(): Boolean {
        val serverHostList = ServerAddressStorage.getBalanceServerHostListCopy()
        // Stops at the first failing host; an empty host list returns true and so clears the
        // selection.
        serverHostList.forEach {
            val serverUrl = ServerAddressStorage.buildAppServerUrl(it)
            Logger.info("recover testing:$serverUrl")
            if (!isServerApiCheckOk(serverUrl)) {
                Logger.error("recover failed: $it")
                return false
            }
        }
        return true
    }

    private suspend fun isNetworkNotAvailableOrPublicAccessNok(): Boolean{
        return PublicConnectivityHelper.isNetworkNotAvailableOrPublicAccessNok()
    }

    /**
     * 疑似当前服务器故障（非网络问题）
     */
    private suspend fun isCurrentAssumedToBeFailure(): Boolean {

        val isNetworkNotAvailableOrPublicAccessNok = isNetworkNotAvailableOrPublicAccessNok()
        if (isNetworkNotAvailableOrPublicAccessNok) {
            Logger.debug("network not ok, not server failure")
            return false
        }
        // Each of up to three attempts waits 1000 ms first, so reaching a failure verdict takes
        // about three seconds; any success returns false at once.
        repeat(3) {
            delay(1000)
            // No origin is passed, so the URL builder receives null for the host.
            val isCurrentServerApiCheckOk = isServerApiCheckOk()
            if (isCurrentServerApiCheckOk) {
                Logger.debug("server api check ok, not server failure")
                return false
            }
        }
        return true
    }

    private suspend fun isServerApiCheckOk(serverApiOrigin:String?=null): Boolean {
        val urlBean = UrlBean("disabled")
        urlBean.timeStamp = System.currentTimeMillis()
        urlBean.reqFeatures = "hadisabled"
        val url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
            "/web/app/anonymous/appanonymousconfig/get", serverApiOrigin
        )
        val httpRequestClient = RequestClientFactory.getHttpRequestClient()
        // A null response counts as a failed check; otherwise the response's result code decides.
        val readResponse = httpRequestClient.doGet(url, urlBean)
            ?: return false
        return XjbWebResultSuspendUtil.isResponseRetOK(readResponse)
    }

    private suspend fun trySelectOneHaServer() {
        Logger.error("trySelectOneHaServer")
        val serverHostList = ServerAddressStorage.getBalanceServerHostListCopy()
        val extraHaServerList = ServerAddressStorage.getExtraHaServerHostListCopy()
        // Balance hosts are tried before extra hosts, each list in order; if none pass, the stored
        // selection is left as it was.
        val combinedHaServerList = serverHostList+extraHaServerList
        for (serverHost in combinedHaServerList) {
            val serverUrl = ServerAddressStorage.buildAppServerUrl(serverHost)
            Logger.info("ha testing:$serverUrl")
            val checkOk = isServerApiCheckOk(serverUrl)
            if (checkOk) {
                ServerAddressStorage.setSelectedHaServerHost(serverHost)
                Logger.info("select ha server: $serverHost")
                return
            }
        }
        Logger.error("no ha server available to select")
    }

}
