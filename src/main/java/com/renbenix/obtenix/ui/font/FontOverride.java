package com.renbenix.obtenix.ui.font;

import android.content.Context;
import android.graphics.Typeface;

import com.renbenix.obtenix.log.Logger;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces (such as "SERIF") with a font from the assets,
 * so every view that uses that face draws with it. typeFaceIsChanged tells that it was done.
 */
public class FontOverride {
    public static boolean typeFaceIsChanged = false;

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface regular = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, regular);
            typeFaceIsChanged = true;
        } catch (RuntimeException e) {
            Logger.error("setDefaultFont failed, font:" + fontAssetName + "," + e);
        }
    }

    protected static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            final Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Logger.error("replaceFont failed, field:" + staticTypefaceFieldName + "," + e);
        }
    }
}
