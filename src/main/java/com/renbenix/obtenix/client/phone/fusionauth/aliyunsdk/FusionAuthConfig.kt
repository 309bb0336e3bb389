/*
 * Holds the template ID strings and the scenes they select. SceneType and both predicate functions
 * compare against the same TemplateId constants, so changing one constant changes every lookup.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk

object FusionAuthConfig {

    object TemplateId {
        const val LOGIN: String = "100001"
        const val RESET_PASSWORD: String = "100003"

        const val DEFAULT: String = LOGIN
    }

    enum class SceneType(val templateId: String, val sceneName: String) {
        LOGIN(TemplateId.LOGIN, "一键登录"),
        RESET_PASSWORD(TemplateId.RESET_PASSWORD, "重置密码");

        companion object {
            /**
             * Searches both entries in order and returns null for an unknown ID.
             */
            fun fromTemplateId(templateId: String): SceneType? {
                return values().find { it.templateId == templateId }
            }
        }
    }

    /**
     * A null ID compares unequal and gives false.
     */
    fun isLoginScene(templateId: String?): Boolean = templateId == TemplateId.LOGIN

    fun isResetPasswordScene(templateId: String?): Boolean = templateId == TemplateId.RESET_PASSWORD
}
