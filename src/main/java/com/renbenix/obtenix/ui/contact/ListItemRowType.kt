package com.renbenix.obtenix.ui.contact

/**
 * 通讯录列表行的类型
 */
object ListItemRowType {
    /**
     * 新的朋友
     */
    const val ITEM_NEW_FRIEND: Int = 0

    /**
     * 机构
     */
    const val ITEM_ORGANIZATION_CONTACT: Int = 1

    /**
     * 朋友
     */
    const val ITEM_FRIEND_CONTACT: Int = 2

    /**
     * 标题
     */
    const val ITEM_TITLE: Int = 3

    /**
     * 底部链接
     */
    const val ITEM_BOTTOM_LINK: Int = 4

    /**
     * 底部提示线
     */
    const val ITEM_BOTTOM_TIP_LINE: Int = 5

    /**
     * 底部提示去添加朋友
     */
    const val ITEM_NO_FRIEND_TO_ADD: Int = 6
}
