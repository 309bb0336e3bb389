/*
 * Defines the intent action strings used to find the AIDL services, plus a permission name. Each
 * action is the shared namespace followed by a per-service suffix. The ServiceTarget enum pairs
 * each action with an optional preferred package, and only VOICE_ASSISTANT sets one.
 */
package com.renbenix.obtenix.qmipc.aidl.common

/**
 * AIDL 服务配置常量
 * 定义服务操作（Action）、包名和权限声明。
 */
object QmAidlServiceConfig {

    /** 服务 Action 命名空间 */
    const val AIDL_SERVICE_ACTION_NAMESPACE = "action.com.renbenix.qmipc.aidl"

    /** 自定义权限声明 */
    const val CUSTOM_PERMISSION = "com.renbenix.permission.CUSTOM_BROADCAST_PERMISSION"

    /** 设备监听服务 */
    object Device {
        /**
         * Every action is the namespace plus a suffix, for example
         * "action.com.renbenix.qmipc.aidl.device".
         */
        const val SERVICE_ACTION = "${AIDL_SERVICE_ACTION_NAMESPACE}.device"
    }

    /** Launcher 启动器服务 */
    object Launcher {
        const val SERVICE_ACTION = "${AIDL_SERVICE_ACTION_NAMESPACE}.launcher"
    }

    /** 悬浮窗 FloatWindow 服务 */
    object FloatWindow {
        const val SERVICE_ACTION = "${AIDL_SERVICE_ACTION_NAMESPACE}.floatwindow"
    }

    /** 语音助手服务 */
    object VoiceAssistant {
        /**
         * This is VOICE_ASSISTANT's preferredPackageName.
         */
        const val PACKAGE_NAME = "com.renbenix.dev.pkg515845"
        const val SERVICE_ACTION = "${AIDL_SERVICE_ACTION_NAMESPACE}.voiceassistant"
    }

    /** 工厂服务 */
    object Factory {
        const val SERVICE_ACTION = "${AIDL_SERVICE_ACTION_NAMESPACE}.factory"
    }

    /** 服务目标枚举 */
    enum class ServiceTarget(
        val serviceAction: String,
        /** 首选的服务包名，为 null 表示未指定 */
        val preferredPackageName: String? = null
    ) {
        /**
         * Entries given only an action leave preferredPackageName null.
         */
        DEVICE(Device.SERVICE_ACTION),
        LAUNCHER(Launcher.SERVICE_ACTION),
        FLOAT_WINDOW(FloatWindow.SERVICE_ACTION),
        /**
         * The action is written out inline rather than taken from VoiceAssistant.SERVICE_ACTION,
         * though it has the same value. A change to one must be copied to the other.
         */
        VOICE_ASSISTANT(
            serviceAction = "${AIDL_SERVICE_ACTION_NAMESPACE}.voiceassistant",
            preferredPackageName = VoiceAssistant.PACKAGE_NAME
        ),
        FACTORY(Factory.SERVICE_ACTION)
    }
}
