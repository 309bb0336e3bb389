/*
 * The one shared observer for tab-bar fragment events, keyed by PhoneTabbarFragmentEventType; the
 * private constructor leaves getInstance as the only way to reach it.
 */
package com.renbenix.obtenix.ui.tabbar;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class PhoneTabbarFragmentEventObserver extends BaseEventObserverWithTrigger<PhoneTabbarFragmentEventType> {

    private static final PhoneTabbarFragmentEventObserver ourInstance = new PhoneTabbarFragmentEventObserver();

    public static PhoneTabbarFragmentEventObserver getInstance() {
        return ourInstance;
    }

    private PhoneTabbarFragmentEventObserver() {
    }
}
