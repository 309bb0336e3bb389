/*
 * Reads the language code of the application's current resource locale and tells whether it
 * matches English's language code.
 */
package com.renbenix.obtenix.i18n

import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import java.util.Locale

object LocaleHelper {
    @JvmStatic
    val isEnLanguage: Boolean
        get() = Locale.ENGLISH.language == ApplicationContext.application.resources.configuration.locale.language

    fun getCurrentLocaleLanguage(): String {
        return ApplicationContext.application.resources.configuration.locale.language
    }
}
