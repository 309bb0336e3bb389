/*
 * Tab-bar events, each asking to switch to one of four fragments.
 */
package com.renbenix.obtenix.ui.tabbar;

public enum PhoneTabbarFragmentEventType {
    //切换联系人fragment
    REPLACE_CONTACT,
    //切换员工fragment
    REPLACE_SERVICE_STAFF,
    //切换商家fragment
    REPLACE_SHOP,
    //切换设置fragment
    REPLACE_SETTING
}
