package com.renbenix.obtenix.i18n;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Keeps the app's resources in the system language, so a language switch in the system settings
 * reaches the app's texts (called at start and on every configuration change).
 */
public class MultiLanguageUtil {

    private static final MultiLanguageUtil instance = new MultiLanguageUtil();

    public static MultiLanguageUtil getInstance() {
        return instance;
    }

    private MultiLanguageUtil() {
    }

    public void setConfiguration(Context context) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
