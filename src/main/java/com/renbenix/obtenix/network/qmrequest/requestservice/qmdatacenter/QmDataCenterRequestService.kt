/*
 * Sends statistics reports to the report data server. Each method starts from
 * WebApiHelper.apiAppBasicInfoAsParamMap, adds its own fields and a millisecond timestamp, and
 * issues one request through RequestClientFactory's HTTP client. The GET reports encode the
 * parameters into the URL with buildWebApiUrlWithHostUrlAndParams, while requestReportDeviceStatus
 * posts the map to a bare URL. Every request carries a UrlBean named "disabled" with reqFeatures
 * "hadisabled". Any Exception is caught and logged. Only the eMMC and device-status reports return
 * the Response, and they return null after an exception.
 */
package com.renbenix.obtenix.network.qmrequest.requestservice.qmdatacenter

import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.kmp.client.common.network.requestcontext.UrlBean
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.http.Response
import com.renbenix.obtenix.network.qmrequest.requestclient.RequestClientFactory

class QmDataCenterRequestService {

    suspend fun requestReportDevOpsTracking(
        trackingSubject: String,
        levelType: String,
        trackingDetail: String?
    ) {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["trackingSubject"] = trackingSubject
            // A null detail becomes an empty value rather than a missing key, so trackingDetail is
            // sent on every call.
            params["trackingDetail"] = trackingDetail ?: ""
            params["leveltype"] = levelType
            // This timestamp and the context's timeStamp below come from separate
            // currentTimeMillis calls, so they can differ; requestReportDeviceStatus uses one
            // value for both.
            params["timestamp"] = "${System.currentTimeMillis()}"
            val url =
                WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                    ServerAddressStorage.reportDataServerUrl + "/web/api/qmdatacenter/devops/trackingstats/upload",
                    params
                )
            // Each report builds its own context instead of calling
            // UrlBean.buildDefaultSuspendRequestContext, and every method here repeats the same
            // name and reqFeatures values.
            val context = UrlBean("disabled").apply {
                timeStamp = System.currentTimeMillis()
                reqFeatures = "hadisabled"
            }
            // The Response is discarded, so a caller learns nothing about the outcome; only an
            // exception reaches the log.
            RequestClientFactory.getHttpRequestClient().doGet(url, context)
        } catch (ex: Exception) {
            Logger.error("devops tracking for autoupdate ex:${ex.message}")
        }
    }

    suspend fun requestReportAppFunctionUsage(functionName: String) {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["functionName"] = functionName
            params["timestamp"] = "${System.currentTimeMillis()}"
            val url = WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                ServerAddressStorage.reportDataServerUrl + "/web/api/qmdatacenter/appfunction/usagestats/upload",
                params
            )
            val context = UrlBean("disabled").apply {
                timeStamp = System.currentTimeMillis()
                reqFeatures = "hadisabled"
            }
            RequestClientFactory.getHttpRequestClient().doGet(url, context)
        } catch (ex: Exception) {
            Logger.error("report app function ex:${ex.message}")
        }
    }

    /**
     * All three package fields are sent as given, even when blank, unlike the optional fields of
     * the eMMC report.
     */
    suspend fun requestReportBoxAppUsage(
        pkgName: String,
        pkgVersion: String,
        pkgAppName: String
    ) {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["pkgName"] = pkgName
            params["pkgVersion"] = pkgVersion
            params["pkgAppName"] = pkgAppName
            params["timestamp"] = "${System.currentTimeMillis()}"
            val url = WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                ServerAddressStorage.reportDataServerUrl + "/web/api/qmdatacenter/boxdata/usagestats/upload",
                params
            )
            val context = UrlBean("disabled").apply {
                timeStamp = System.currentTimeMillis()
                reqFeatures = "hadisabled"
            }
            RequestClientFactory.getHttpRequestClient().doGet(url, context)
        } catch (ex: Exception) {
            Logger.error("report app function ex:${ex.message}")
        }
    }

    /**
     * Returns the Response so the caller can inspect the upload, or null if building or sending
     * the request threw.
     */
    suspend fun requestReportEmmcUsage(
        isHealthy: Boolean,
        preEolInfo: Int,
        typeALifeTime: Int,
        typeBLifeTime: Int,
        healthInfo: String,
        cmdOutput: String
    ): Response? {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["timestamp"] = "${System.currentTimeMillis()}"
            // Booleans and ints go out as their string forms, so isHealthy=true and preEolInfo=1
            // are sent as "true" and "1".
            params["isHealthy"] = "$isHealthy"
            params["preEolInfo"] = "$preEolInfo"
            params["typeALifeTime"] = "$typeALifeTime"
            params["typeBLifeTime"] = "$typeBLifeTime"
            // Blank health text and command output are left out entirely rather than sent as empty
            // or whitespace-only values.
            if (healthInfo.isNotBlank()) {
                params["healthInfo"] = healthInfo
            }
            if (cmdOutput.isNotBlank()) {
                params["cmdOutput"] = cmdOutput
            }
            val url = WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                ServerAddressStorage.reportDataServerUrl + "/web/api/qmdatacenter/devops/emmcstats/upload",
                params
            )
            val context = UrlBean("disabled").apply {
                timeStamp = System.currentTimeMillis()
                reqFeatures = "hadisabled"
            }
            return RequestClientFactory.getHttpRequestClient().doGet(url, context)
        } catch (ex: Exception) {
            Logger.error("report emmc usage ex:${ex.message}")
            return null
        }
    }

    suspend fun requestReportSmartChargeStatus(isCharging: Boolean, batteryVolume: Int) {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["isCharging"] = "$isCharging"
            params["battery"] = "$batteryVolume"
            params["timestamp"] = "${System.currentTimeMillis()}"
            val url = WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
                ServerAddressStorage.reportDataServerUrl + "/web/api/qmdatacenter/smartcharge/statusstats/upload",
                params
            )
            val context = UrlBean("disabled").apply {
                timeStamp = System.currentTimeMillis()
                reqFeatures = "hadisabled"
            }
            RequestClientFactory.getHttpRequestClient().doGet(url, context)
        } catch (ex: Exception) {
            Logger.error("requestReportSmartChargeStatus ex:${ex.message}")
        }
    }

    /**
     * The timestamp default is evaluated on each call, and the one value fills both the parameter
     * and the context's timeStamp, so the two always match; a caller may instead pass an earlier
     * capture time.
     */
    suspend fun requestReportDeviceStatus(
        schemaVersion: Int,
        sensorRecordingEnabled: Boolean,
        voiceAssistantEnabled: Boolean,
        voiceAssistantSensitivityProfile: String,
        screenSaverMode: String,
        extraJson: String? = null,
        timestamp: Long = System.currentTimeMillis(),
    ): Response? {
        try {
            val params = WebApiHelper.apiAppBasicInfoAsParamMap
            params["source"] = "device"
            params["schemaVersion"] = "$schemaVersion"
            params["sensorRecordingEnabled"] = "$sensorRecordingEnabled"
            params["voiceAssistantEnabled"] = "$voiceAssistantEnabled"
            params["voiceAssistantSensitivityProfile"] = voiceAssistantSensitivityProfile
            params["screenSaverMode"] = screenSaverMode
            // isNullOrBlank lets the compiler treat extraJson as non-null here; null, empty or
            // whitespace-only JSON is omitted.
            if (!extraJson.isNullOrBlank()) {
                params["extraJson"] = extraJson
            }
            params["timestamp"] = "$timestamp"
            // No query string is appended here, because the parameter map travels in the POST
            // body.
            val url = ServerAddressStorage.reportDataServerUrl +
                "/web/api/qmdatacenter/deviceextra/status/upload"
            val context = UrlBean("disabled").apply {
                timeStamp = timestamp
                reqFeatures = "hadisabled"
            }
            // Returns the server Response; an exception instead leads to a log entry and null.
            return RequestClientFactory.getHttpRequestClient().doPost(url, params, context)
        } catch (ex: Exception) {
            Logger.error("report device status ex:${ex.message}")
            return null
        }
    }

}
