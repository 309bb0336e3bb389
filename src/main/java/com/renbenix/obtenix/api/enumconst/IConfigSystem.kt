/*
 * Declares the string keys of configuration entries and the two string values that mark a flag on
 * or off, all as compile-time constants in the interface's companion.
 */
package com.renbenix.obtenix.api.enumconst

interface IConfigSystem {
    companion object {
        const val KEY_CALL_DURATION_TIP_TIME = "CALL_DURATION_TIP_TIME"
        const val KEY_CALL_DURATION_MAX_TIME = "CALL_DURATION_MAX_TIME"
        const val KEY_FACTORY_MODE_AUTH_PASSWORD = "FACTORY_MODE_AUTH_PASSWORD"

        const val KEY_XIAOMI_PUSH_APP_ID = "XIAOMI_PUSH_APP_ID"
        const val KEY_XIAOMI_PUSH_APP_KEY = "XIAOMI_PUSH_APP_KEY"

        const val KEY_CURRENT_SHORT_SERIAL_NUMBER = "CURRENT_SHORT_SERIAL_NUMBER"

        const val KEY_ENABLE_LOOK_AROUND = "ENABLE_LOOK_AROUND"

        const val KEY_APP_CONFIG_BEAN_JSON = "APP_CONFIG_BEAN_JSON" //总的配置json串

        const val KEY_ENABLE_REBOOT_BROADCAST_TIME_CHECK = "ENABLE_REBOOT_BROADCAST_TIME_CHECK"
        const val KEY_REBOOT_BROADCAST_TIME_CHECK_THRESH = "REBOOT_BROADCAST_TIME_CHECK_THRESH"

        /**
         * On is "1" and off is "2", so a flag holding any other string matches neither constant.
         */
        const val VALUE_ENABLE = "1"
        const val VALUE_DISABLE = "2"
    }
}
