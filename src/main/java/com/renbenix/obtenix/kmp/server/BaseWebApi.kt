/*
 * Defines the URL path prefixes that server routes are built from, as string constants in the
 * companion object of an open class, so subclasses can also reach its protected ones. Most public
 * prefixes are composed by string templates from private or protected parents, for example
 * WEB_API_BASE, then qmuser, then userinfo, so changing a parent moves every path under it. Others
 * repeat the same leading text as plain literals and do not follow such a change. The CRUD
 * suffixes are slash-led segments that can be appended to any prefix.
 */
package com.renbenix.obtenix.kmp.server

/**
 * 常规的、普适的客户端、服务器之间交互的Api
 */
open class BaseWebApi {
    /**
     * Protected members are visible from subclasses of BaseWebApi and private ones only inside
     * this class; a const built from a private parent still holds the full inlined text, so
     * callers get /web/api/qmuser/userinfo without access to the parent.
     */
    companion object {
        /**
         * 一些本代码库中都要实现的基础API。
         */
        @Deprecated("")
        val FRONT_H5_BASE = "/web/frontH5"        // 提供转发至前端H5的基础
        protected const val WEB_API_SIM_CARD_BASE = "/web/api/qmsimcard"   // 提供Sim卡的管理

        /**
         * Unlike the const prefixes it ends with a slash, so appending a segment that starts with
         * a slash yields a doubled one.
         */
        @Deprecated("")
        val WEB_SIP_BASE = "/web/sip/"
        /**
         * This line and the next two are literals, built neither from WEB_API_BASE nor from each
         * other, so renaming the qmintegrate segment or the /web/api prefix means editing all
         * three, and WEB_API_SIM_CARD_BASE as well.
         */
        protected const val WEB_APIINTEGRATE_BASE = "/web/api/qmintegrate"         // integrate api base
        protected const val WEB_APIINTEGRATE_DB_QUERY_BASE = "/web/api/qmintegrate/dbquery"   // database query api base
        protected const val WEB_APIINTEGRATE_BI_BOARD_BASE = "/web/api/qmintegrate/biboard"   // bi board api base

        /***
         * ---------------------建议不要变更Begin ---------------------
         */
        /**
         * 服务器提供 通用API接口的Base
         */
        protected const val WEB_API_BASE = "/web/api"

        /***
         * 匿名访问的接口入口
         */
        const val WEB_APP_ANONYMOUS_BASE = "/web/app/anonymous"

        /**
         * Only the five WEB_APP_* paths from WEB_APP_USER_BASE to WEB_APP_FEEDBACK_BASE are built
         * from this value; the other /web paths spell the prefix out.
         */
        const val WEB_BASE = "/web"
        private const val WEB_APP_BASE = "/web/app"
        /**
         * Holds the same /web/app text as the private WEB_APP_BASE but is protected, so subclasses
         * can read it.
         */
        protected const val WEB_APP_BASE_SHOULD_NOT_USE = "/web/app"

        private const val WEB_HTML_BASE = "/web/html"
        /**
         * Mixes + concatenation with templates; both stay compile-time constants, giving
         * /web/html/apph5, then /web/html/apph5/app and /web/html/apph5/help.
         */
        const val WEB_HTML_APPH5_BASE = WEB_HTML_BASE + "/apph5"
        const val WEB_HTML_APPH5_APP_BASE = WEB_HTML_APPH5_BASE + "/app"
        const val WEB_HTML_APPH5_HELP_BASE = WEB_HTML_APPH5_BASE + "/help"
        const val WEB_HTML_WEBMANAGE_BASE = "$WEB_HTML_BASE/webmanage"

        const val WEB_VERSION_BASE = "/version"
        private const val WEB_RESOURCE_BASE = "/web/resource" //资源下载目录
        const val WEB_RESOURCE_APP_BASE = "$WEB_RESOURCE_BASE/app" //资源下载目录:应用程序部分
        const val WEB_RESOURCE_IMAGES_APP_BASE = "$WEB_RESOURCE_BASE/images/app" //资源下载目录:应用程序图片部分


        /**
         * 管理后台系统的统一入口
         */
        const val OPERATOR_BASE = "/web/operator"

        /**
         * 超级管理员
         */
        const val SUPER_BASE = "/web/super"

        /**
         * 管理员
         */
        const val ADMIN_BASE = "/web/admin"

        /**
         * 早期版本中，app接口入口
         */
        const val APP_LEGACY_BASE = "/app"

        /**
         * 早期版本中，app https接口入口
         */
        const val WEB_APP_LEGACY_PLUS_TWOWAY_HTTPS_BASE = "/web/app/legacyplustwowayhttps"

        const val WEB_APP_USER_BASE = "$WEB_BASE/app/user"  // 供给用户注册、管理使用的接口
        const val WEB_APP_SIM_BASE = "$WEB_BASE/app/simcard"  // sim相关接口入口
        const val WEB_APP_BOX_DATA_BASE = "$WEB_BASE/app/boxdata"  // 提供收集盒子相关的客户端数据接口
        const val WEB_APP_LOG_BASE = "$WEB_BASE/app/log" //--  日志记录
        const val WEB_APP_FEEDBACK_BASE = "$WEB_BASE/app/feedback" //--  app反馈意见

        /**
         * Chains from WEB_API_BASE, so its children resolve to paths such as
         * /web/api/qmdatacenter/boxdata.
         */
        private const val WEB_API_DATACENTER_BASE = "$WEB_API_BASE/qmdatacenter" // 数据中心接口入口
        const val WEB_API_DATACENTER_BOX_DATA_BASE = "$WEB_API_DATACENTER_BASE/boxdata" // 数据中心接口入口.盒子常规的数据上报接口
        const val WEB_API_DATACENTER_APP_FUNCTION_BASE = "$WEB_API_DATACENTER_BASE/appfunction" // 数据中心接口入口.盒子中app、功能的数据上报接口
        const val WEB_API_DATACENTER_SMART_CHARGE_BASE = "$WEB_API_DATACENTER_BASE/smartcharge" // 数据中心接口入口.智能充值相关的接口
        private const val WEB_API_CONFIG_BASE = "$WEB_API_BASE/qmconfig"   // 服务器配置信息等的接入
        private const val WEB_API_USER_BASE = "$WEB_API_BASE/qmuser"   // 用户相关的接入
        const val WEB_API_VOICE_BASE = "$WEB_API_BASE/qmvoice"   // 语音相关的接入
        private const val WEB_API_FACTORY_BASE = "$WEB_API_BASE/qmfactory"   // 工厂相关的接入
        const val WEB_API_USER_OFFLINE_PUSH_MSG_BASE = "$WEB_API_USER_BASE/offlinepushmsg"   // 离线推送消息
        const val WEB_API_USER_USER_ASSOCIATION_BASE = "$WEB_API_USER_BASE/userassociation"   // 提供用户之间关联关系的管理
        const val WEB_API_USER_CODE_ASSOCIATION_BASE = "$WEB_API_USER_BASE/codeassociation"   // 提供码关联关系的管理
        const val WEB_API_USER_USER_INFO_BASE = "$WEB_API_USER_BASE/userinfo"   // 提供用户信息的获取管理
        const val WEB_API_USER_VIP_SUBSCRIPTION_BASE = "$WEB_API_USER_BASE/vipsubscription"   // 提供vip或者服务提供商订阅信息的获取管理
        const val WEB_API_USER_USER_RELATION_BASE = "$WEB_API_USER_BASE/userrelation"   // 提供用户关系的获取管理
        private const val WEB_API_DEVOPS_BASE = "$WEB_API_BASE/qmdevops"   // 提供 devops的工具集
        /**
         * Two template levels deep: this gives /web/api/qmdevops/nosession, and usermanage and
         * vipmanage are built on it, so renaming either parent segment moves both.
         */
        const val WEB_API_DEVOPS_NO_SESSION_BASE = "$WEB_API_DEVOPS_BASE/nosession"   // devops的工具集,无session保护。
        const val WEB_API_DEVOPS_USER_MANAGE_BASE = "$WEB_API_DEVOPS_NO_SESSION_BASE/usermanage"   // devops的工具集,针对用户管理。
        const val WEB_API_DEVOPS_VIP_MANAGE_BASE = "$WEB_API_DEVOPS_NO_SESSION_BASE/vipmanage"   // devops的工具集,针对vip管理。
        const val WEB_API_CONFIG_ICE_SERVER_BASE = "$WEB_API_CONFIG_BASE/iceserver"   // 提供ice服务器
        const val WEB_API_CONFIG_BALANCE_HA_BASE = "$WEB_API_CONFIG_BASE/balanceha"   // 提供 负载均衡、高可靠协议部分功能
        const val WEB_API_CONFIG_MQTT_SERVER_BASE = "$WEB_API_CONFIG_BASE/mqttserver"   // 提供 mqtt服务器的检索
        const val WEB_API_FACTORY_SERIAL_BASE = "$WEB_API_FACTORY_BASE/serial"   // 提供 序列号相关的管理
        private const val WEB_API_CALL_CENTER_BASE = "$WEB_API_BASE/qmcallcenter"   // 提供 呼叫中心
        const val WEB_API_CALL_CENTER_LOCAL_WS_BASE = "$WEB_API_CALL_CENTER_BASE/localws"   // 呼叫中心 提供给本地websocket的接入。
        const val WEB_API_CALL_CENTER_REMOTE_BASE = "$WEB_API_CALL_CENTER_BASE/remote"   // 呼叫中心 远程用户 保留接口

        /**
         * Resolves to /web/api/qmauth; session, unified and oauth each append one segment to it.
         */
        private const val WEB_API_AUTH_BASE = "$WEB_API_BASE/qmauth"   // 提供 认证相关。 OAuth2.0 认证框架 相关的见 WEB_API_AUTH_OAUTH_BASE
        const val WEB_API_AUTH_SESSSION_BASE = "$WEB_API_AUTH_BASE/session"   // 提供 session认证相关。
        const val WEB_API_AUTH_UNIFIED_BASE = "$WEB_API_AUTH_BASE/unified"   // 统一的认证系统
        const val WEB_API_AUTH_OAUTH_BASE = "$WEB_API_AUTH_BASE/oauth"   // 提供 oauth2.0 认证框架支持。

        protected const val WEB_API_WEATHER_BASE = "$WEB_API_BASE/qmweather"  // 提供第三方的天气接口
        const val WEB_API_ONLINE_PAY_BASE = "$WEB_API_BASE/qmonlinepayment"  // 提供第三方在线支付等的接口

        private const val WEB_API_WEB_MANAGE_BASE = "$WEB_API_BASE/qmwebmanage"   // 提供 web管理的框架接口
        const val WEB_API_WEB_SERVICE_PROVIDER_BASE = "$WEB_API_WEB_MANAGE_BASE/serviceprovider"   // 提供 服务提供商的接入 管理
        const val WEB_API_WEB_MANAGE_PEOPLE_INFO_BASE = "$WEB_API_WEB_MANAGE_BASE/peopleinfo"   // 提供 服务提供商 人员管理接口的接入。
        @Deprecated("")
        val HELP_BASE = "/help"
        @Deprecated("")
        val MONITOR_API_BASE = "/web/monitor"   // 监控的接口

        /***
         * ---------------------建议不要变更End ---------------------
         */

        @Deprecated("")
        val ONLINEPAYMENT_MODEL_NAME = "/onlinepayment"

        /**
         * A name prefix rather than a path: it has no leading slash and ends with a hyphen.
         */
        const val X_QM_HEADER_PREFIX = "X-QM-"


        /**
         * Appending one of these to a prefix works directly, e.g. WEB_API_USER_USER_INFO_BASE +
         * CRUD_SUFFIX_RETRIEVE gives /web/api/qmuser/userinfo/retrieve; the trailing semicolons
         * are optional in Kotlin.
         */
        const val CRUD_SUFFIX_CREATE = "/create";
        const val CRUD_SUFFIX_UPDATE = "/update";
        const val CRUD_SUFFIX_RETRIEVE = "/retrieve";
        const val CRUD_SUFFIX_DELETE = "/delete";

        /**
         * 参数key 名称
         */
        const val QM_EXTRA_PARAM_KEY_NAME = "qmextra";

    }
}
