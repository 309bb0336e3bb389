package com.renbenix.obtenix.kmp.common.api.constdef

// 底部菜单配置ID区段定义
object BottomMenuConst {
    // 底部菜单配置中的第一类，
    // 从配置ID可见范围自1 到 99，最大已配置到：6
    const val BOTTOM_MENU_ID_RANGE_1_START = 1
    const val BOTTOM_MENU_ID_RANGE_1_END = 99
    const val BOTTOM_MENU_ID_RANGE_1_LATEST = 6

    // 底部菜单配置中的第二类，
    // 从配置ID可见范围自100 到 199，最大已配置到：100
    const val BOTTOM_MENU_ID_RANGE_2_START = 100
    const val BOTTOM_MENU_ID_RANGE_2_END = 199
    const val BOTTOM_MENU_ID_RANGE_2_LATEST = 100

    // 底部菜单配置中的第三类，
    // 从配置ID可见范围自10,000 到 10,099
    const val BOTTOM_MENU_ID_RANGE_3_START = 10000
    const val BOTTOM_MENU_ID_RANGE_3_END = 10099
}
