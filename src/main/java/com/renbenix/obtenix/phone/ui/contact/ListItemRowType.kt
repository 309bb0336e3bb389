/*
 * Integer constants naming the row kinds of the contact and home lists. The values run from 0 to
 * 11 with none repeated, so each value identifies exactly one row kind.
 */
package com.renbenix.obtenix.phone.ui.contact

object ListItemRowType {
    const val ITEM_NEW_FRIEND = 0
    const val ITEM_ORGANIZATION_CONTACT = 1
    const val ITEM_FRIEND_CONTACT = 2
    const val ITEM_TITLE = 3
    const val ITEM_BOTTOM_LINK = 4
    const val ITEM_BOTTOM_TIP_LINE = 5
    const val ITEM_NO_FRIEND_TO_ADD = 6
    const val ITEM_HOME_MAIN_DEVICE = 7
    /** 首页设备网格容器 */
    const val ITEM_HOME_DEVICE_GRID = 8
    const val ITEM_HOME_EMPTY_DEVICE = 9
    /** 首页列表内的临时卡片 */
    const val ITEM_HOME_TEMPORARY_CARD = 10
    /** 首页帮助链接行 */
    const val ITEM_HOME_HELP_LINK = 11
}
