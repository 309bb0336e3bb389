package com.renbenix.obtenix.phone.ui.fragment;

/**
 * Static helpers keyed on a fragment class; as written, both return immediately with no side
 * effects.
 */
public class CurrentFragmentHandleHelper {

    public static void currentTagFragmentEqualThenRun(Class<?> targetCls) {
    }

    @Deprecated
    public static void currentTagFragmentEqualSubContactFragmentThenRefresh() {
    }
}
