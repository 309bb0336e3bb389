/*
 * Holds one eagerly created instance reached through getInstance. The class declares no fields or
 * other methods.
 */
package com.renbenix.obtenix.screenlight.lightscreenmethod;

public class ScreenLightMethodFactory {
    private static final ScreenLightMethodFactory ourInstance = new ScreenLightMethodFactory();

    public static ScreenLightMethodFactory getInstance() {
        return ourInstance;
    }

    private ScreenLightMethodFactory() {
    }
}
