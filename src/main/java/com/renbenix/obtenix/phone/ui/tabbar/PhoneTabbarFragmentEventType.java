/*
 * Lists the tab-bar events that the shared tab-bar event observer is typed on.
 */
package com.renbenix.obtenix.phone.ui.tabbar;

public enum PhoneTabbarFragmentEventType {

    REPLACE_CONTACT,
    REPLACE_SERVICE_STAFF,
    REPLACE_SHOP,
    REPLACE_SETTING,
}
