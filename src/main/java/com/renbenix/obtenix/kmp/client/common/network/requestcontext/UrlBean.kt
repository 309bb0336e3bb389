/*
 * Mutable per-request context carrying the url, a comma-separated feature list, a retry type and
 * fields used for logging and special-code handling. Each instance takes a unique id from a shared
 * counter at construction. Companion builders set url and timestamp for coroutine requests,
 * reusing a caller's context when given. Print helpers turn a context into a short log tag.
 */
package com.renbenix.obtenix.kmp.client.common.network.requestcontext

import com.renbenix.obtenix.kmp.client.common.datetime.SystemTime
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import kotlin.jvm.Synchronized

/**
 * 请求上下文
 */
open class UrlBean(
    /**
     * 失败重试的类型区分
     *
     * @see RETRY_TYPE_DEFAULT
     * @see RETRY_TYPE_DISABLED
     */
    var retryType: String

) : IOneParamContext {

    /** 请求特性集合，以英文逗号分隔 */
    var reqFeatures: String? = null

    /** 请求上下文的自增编号 */
    var id: Long = 0
        /**
         * Only the class and its subclasses can reassign the id.
         */
        protected set

    override var url: String? = null

    /** 日志打印时用于替代url的关键字 */
    var urlKeyWordForLogPrint: String? = null

    override var paramKey: String? = null
    override var paramValue: Any? = null

    /** 构建请求上下文时的时间戳 */
    var timeStamp: Long = 0

    var extraInfo: Any? = null

    /** 是否已做特殊提示码处理 */
    var isSpecialRetCodeProcessed: Boolean = false

    /**
     * Runs for every construction, subclasses included, so ids start at 1 and grow by one in
     * creation order.
     */
    init {
        id = nextGlobalId()
    }

    fun isReqFeatureCacheMaxAge0Enabled(): Boolean {
        return isReqFeatureEnabled(REQ_FEATURE_MAXAGE0_CACHE)
    }

    fun isReqFeatureAuthTokenHeaderEnabled(): Boolean {
        return isReqFeatureEnabled(REQ_FEATURE_NEED_AUTH_TOKEN_HEADER)
    }

    fun isReqFeatureHaDisabled(): Boolean {
        return isReqFeatureEnabled(REQ_FEATURE_HA_DISABLED)
    }

    fun isReqFeatureEnabled(feature: String): Boolean {
        // A null feature list enables nothing; otherwise matching is left to the comma-separated
        // string helper.
        val reqFeatures = reqFeatures ?: return false
        return CommaSeparatorStringHelper.isStrContainsValue(reqFeatures, feature)
    }

    companion object {

        const val REQ_FEATURE_MAXAGE0_CACHE: String = "maxage0"

        const val REQ_FEATURE_NEED_AUTH_TOKEN_HEADER: String = "authtokenheader"

        /** 关闭高可用 */
        const val REQ_FEATURE_HA_DISABLED: String = "hadisabled"

        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_QM2HTTPS_API: String = "qm2https"

        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_APP_ENCRYPTED_ONE_PARAM: String = "app_encrypted"

        /** 用于上传任意格式的文件 */
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_UPLOAD_ANY_FILE: String = "upload_any"

        /** 用于上传BMP的文件 */
        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_UPLOAD_BMP_FILE: String = "upload_bmp"

        private var globalId: Long = 0L

        /**
         * On the JVM this locks the counter, so concurrent constructions cannot read the same
         * value and share an id.
         */
        @Synchronized
        private fun nextGlobalId(): Long {
            return ++globalId
        }

        /** 构建协程请求使用的请求上下文 */
        fun buildDefaultSuspendRequestContext(
            urlIn: String,
            requestContext: UrlBean? = null
        ): UrlBean {
            // A supplied context is mutated and returned, not copied, keeping its retry type,
            // features and id; only a new one gets RETRY_TYPE_SUSPEND.
            val requestContextNew = requestContext ?: UrlBean(RETRY_TYPE_SUSPEND)
            requestContextNew.url = urlIn
            // timeStamp stays 0 on contexts that never pass through this builder.
            requestContextNew.timeStamp = SystemTime.getCurrentTimeMillis()
            return requestContextNew
        }

        /** 构建协程请求使用的请求上下文，并附加认证Token请求头特性 */
        fun buildSuspendRequestContextWithAuthHeaderFlag(
            urlIn: String,
            requestContext: UrlBean? = null
        ): UrlBean {
            val newRequestContext = buildDefaultSuspendRequestContext(urlIn, requestContext)

            // Appends with a leading comma: null becomes ",authtokenheader" and "maxage0" becomes
            // "maxage0,authtokenheader"; each call appends again.
            newRequestContext.reqFeatures =
                (newRequestContext.reqFeatures ?: "") + ",$REQ_FEATURE_NEED_AUTH_TOKEN_HEADER"

            return newRequestContext
        }

        @JvmStatic
        fun getContextIdStr(context: UrlBean?): String {
            // Joins print info and id, so url "/a" with id 7 gives "/a,7", and a context with
            // neither keyword nor url gives "null,7".
            return if (context != null) {
                "${getUrlInfoForPrint(context)},${context.id}"
            } else {
                "null"
            }
        }

        fun getUrlInfoForPrint(context: UrlBean?): String? {
            context ?: return null

            // The log keyword takes priority over the url when both are set.
            return if (context.urlKeyWordForLogPrint != null) {
                context.urlKeyWordForLogPrint
            }
            else {
                context.url
            }
        }

        /** 不支持任何重试逻辑 */
        const val RETRY_TYPE_DISABLED: String = "disabled"

        @Deprecated("2023.12.5: 回调方式的重试机制，在suspend方式成熟后会逐步废弃移除")
        const val RETRY_TYPE_DEFAULT: String = "default"

        /** 协程方式请求使用 */
        const val RETRY_TYPE_SUSPEND: String = "suspend"

    }

}
