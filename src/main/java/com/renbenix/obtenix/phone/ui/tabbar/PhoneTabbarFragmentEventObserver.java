/*
 * Provides one shared event observer typed on PhoneTabbarFragmentEventType. The private
 * constructor and the eagerly created static instance leave getInstance as the only way to reach
 * it.
 */
package com.renbenix.obtenix.phone.ui.tabbar;

import com.renbenix.obtenix.platform.event.BaseEventObserverWithTrigger;

public class PhoneTabbarFragmentEventObserver extends BaseEventObserverWithTrigger<PhoneTabbarFragmentEventType> {

    private static final PhoneTabbarFragmentEventObserver ourInstance = new PhoneTabbarFragmentEventObserver();

    public static PhoneTabbarFragmentEventObserver getInstance() {
        return ourInstance;
    }

    private PhoneTabbarFragmentEventObserver() {
    }
}
