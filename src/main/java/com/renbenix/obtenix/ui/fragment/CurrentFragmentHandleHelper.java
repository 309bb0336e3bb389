/*
 * Declares two static methods whose bodies are empty, so calling either one has no effect.
 */
package com.renbenix.obtenix.ui.fragment;

public class CurrentFragmentHandleHelper {

    @Deprecated
    public static void currentTagFragmentEqualSubContactFragmentThenRefresh() {
    }

    public static void currentTagFragmentEqualThenRun(Class<?> fragmentList) {
    }
}
