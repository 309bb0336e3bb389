package com.renbenix.obtenix.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import com.renbenix.obtenix.log.Logger;

import java.lang.reflect.Field;

/**
 * 替换系统默认字体
 * Replaces one of Typeface's static default faces (e.g. "SERIF") with a font from assets, so
 * every view that uses that face shows the new font.
 */
public class FontOverride {
    /**
     * Set once a replacement took effect, so callers do not load the font again.
     */
    public static boolean typeFaceIsChanged = false;

    public static void setDefaultFont(Context context, String staticTypefaceFieldName,
                                      String fontAssetName) {
        if (context == null) {
            Logger.error("context null");
            return;
        }
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
            typeFaceIsChanged = true;
        } catch (Exception e) {
            Logger.error("set default font failed:" + fontAssetName + "," + e.getMessage());
        }
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface)
            throws NoSuchFieldException, IllegalAccessException {
        final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        staticField.setAccessible(true);
        staticField.set(null, newTypeface);
    }
}
