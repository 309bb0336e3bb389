/*
 * Holds the state of one request: its url, a single key/value parameter, a callback, a retry type,
 * feature flags, the response and a process-wide increasing id. Each instance takes its id at
 * construction from a synchronized counter in the companion. buildDefaultSuspendRequestContext
 * fills in the url and timestamp on either a new instance or one passed in. Feature flags live in
 * one comma-separated string, which the isReqFeature* checks query. The companion also formats a
 * context for logs, preferring the log keyword over the url.
 */
package com.renbenix.obtenix.network.qmsdk.handler

import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.network.qmrequest.callback.impl.XjbRetCodeCallbackImpl
import com.renbenix.obtenix.network.qmrequest.requestcontext.IOneParamContext
import kotlin.jvm.JvmStatic
import okhttp3.Response

class UrlBean(
    retryType: String,
): IOneParamContext {
    companion object {
        //不支持重试
        const val RETRY_TYPE_DISABLED = "disabled"
        //默认的重试类型，会重试一次
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_DEFAULT = "default"
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_UPLOAD_BMP_FILE = "upload_bmp"
        //目前只用于先上传文件再传该文件信息，文件url有特征
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_UPLOAD_ANY_FILE = "upload_any"
        //固定bizId参数，使用sdk接口
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_APP_ENCRYPTED_ONE_PARAM = "app_encrypted"
        //Qm先走http链接，失败再走https链接
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_QM2HTTPS_API = "qm2https"

        /**
         * Retry type given to contexts that buildDefaultSuspendRequestContext creates itself.
         */
        const val RETRY_TYPE_SUSPEND = "suspend"

        /**
         * The REQ_FEATURE_* values are the tokens placed in reqFeatures and tested by
         * isReqFeatureEnabled.
         */
        const val REQ_FEATURE_MAXAGE0_CACHE = "maxage0"
        const val REQ_FEATURE_NEED_AUTH_TOKEN_HEADER = "authtokenheader"
        //禁用ha检测，如果是ha状态则请求会直接更新
        const val REQ_FEATURE_HA_DISABLED = "hadisabled"


        @JvmStatic
        fun getContextIdStr(context: UrlBean?): String{
            return if(context != null)
                "${getUrlInfoForPrint(context)}," + context.id
            else{
                "null"
            }
        }

        fun getUrlInfoForPrint(context: UrlBean?): String?{
            if(context == null) return null
            // Returns null only when both the keyword and the url are null, which getContextIdStr
            // then prints as "null".
            return if(context.urlKeyWordForLogPrint != null)  context.urlKeyWordForLogPrint else context.url
        }

        /**
         * Shared by all instances. The synchronized pre-increment gives each construction a
         * distinct id, starting at 1.
         */
        private var globalId: Long = 0

        @Synchronized
        private fun nextGlobalId(): Long {
            return ++globalId
        }

        /**
         * A context passed in keeps its id and retryType; only its url and timeStamp are
         * overwritten.
         */
        fun buildDefaultSuspendRequestContext(urlIn: String, requestContext: UrlBean? = null): UrlBean{
            return (requestContext ?: UrlBean(RETRY_TYPE_SUSPEND)).apply {
                this.url = urlIn
                timeStamp = System.currentTimeMillis()
            }
        }
    }
    /**
     * Assigned once at construction, so reusing an instance never changes its id.
     */
    val id = nextGlobalId()
    override var url: String? = null
    override var paramKey : String? = null
    override var paramValue: Any? = null

    var callback: XjbRetCodeCallbackImpl<*>? = null
    var extraInfo:Any? = null
    /**
     * Stays 0 until buildDefaultSuspendRequestContext or a caller sets it.
     */
    var timeStamp: Long = 0

    //应该添加一个可以自动重试N次的类型，如现在的upload需要单独一个apicpp接口验证sessionid，专用于个别特殊处理
    var retryType: String = retryType

    /**
     * Comma-separated REQ_FEATURE_* tokens, for example "maxage0,hadisabled"; null means no
     * feature is enabled.
     */
    var reqFeatures: String? = null
    var isSpecialRetCodeProcessed: Boolean = false

    var okhttpResponse:Response? = null

    var urlKeyWordForLogPrint: String? = null

    fun isReqFeatureCacheMaxAge0Enabled(): Boolean{
        return isReqFeatureEnabled(REQ_FEATURE_MAXAGE0_CACHE)
    }
    fun isReqFeatureAuthTokenHeaderEnabled(): Boolean{
        return isReqFeatureEnabled(REQ_FEATURE_NEED_AUTH_TOKEN_HEADER)
    }

    /**
     * A null reqFeatures returns false straight away; otherwise CommaSeparatorStringHelper decides
     * whether feature appears in the list.
     */
    fun isReqFeatureEnabled(feature: String): Boolean{
        return if(reqFeatures == null) {
            false
        }
        else CommaSeparatorStringHelper().isStrContainsValue(reqFeatures, feature)
    }

    fun isReqFeatureHaDisabled(): Boolean{
        return isReqFeatureEnabled(REQ_FEATURE_HA_DISABLED)
    }
}
