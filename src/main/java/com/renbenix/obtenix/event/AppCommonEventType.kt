package com.renbenix.obtenix.event

/**
 * app的通用事件类型
 * 不能用于跨模块结构的调用或交互
 */
enum class AppCommonEventType {

    // 通知去启动器
    XJB_GO_TO_LAUNCHER,

    // 通知主界面显示Toast 避免跨组件进程直接弹吐司
    MAIN_ACTIVITY_APPLICATION_TOAST_MSG,

    // 通知主界面网络恢复，AppCommonEventObserver 的 isPrintExecuteEventLog 对该值不打印日志
    MAIN_ACTIVITY_NETWORK_TIP_REFRESH,

    // TYPEC状态改变，AppCommonEventObserver 的 isPrintExecuteEventLog 对该值不打印日志
    MAIN_ACTIVITY_TYPE_C_CONNECT_TIP_REFRESH,

    // Action消息
    MAIN_ACTIVITY_ACTION_MSG,

    // 内存中联系人信息刷新
    CONTACT_INFO_REFRESHED,

    // 本地联系人信息修改
    CONTACT_INFO_MODIFIED,

    // 刷新联系人在线状态
    ONLINE_STATUS_REFRESHED,

    // 底部菜单中部分项被删除
    BOTTOM_MENU_ITEM_REMOVED,

    // 刷新用户自己在线状态
    USER_ME_ONLINE_STATUS_REFRESHED,

    // 用户自己信息（如昵称）更新
    USER_ME_INFO_UPDATED,

    // 设备绑定用户聊天和工作台结束
    DEVICE_BIND_USER_FINISHED_REFRESH,

    // 远端联系人刷新
    REMOTE_FRIENDS_REFRESHED,

    // 设备方向状态
    DEVICE_ORIENTATION_TYPE_CHANGED,


    // App Layer底层配置、模式、属性结构变动，设备可能重建
    // 通知方：ApplicationLayer内的组件，包括APP自身UI
    // 作用：同步APP层和硬件属性，重建相关业务UI
    // 范围：本地单向（ApplicationLayer->uilayer），不通过网络通知
    // 电话端所有相关表现更新到新属性，这可能包括重建应用
    APP_CONFIG_REBUILD_UPDATED,


    // VIP信息刷新
    VIP_INFO_REFRESHED,


    // 夜视模式状态变更
    NIGHT_VISION_STATUS_CHANGED,

    // 未读消息数量变更
    NEW_MESSAGE_UI_REFRESH,

    // 设备聊天记录的更新
    CHAT_HISTORY_UPDATED,

    // 设备免打扰模式的更新
    NO_DISTURB_MODE_UPDATED,

    // 设置接口首页显示控制
    REMOTE_SETTING_UPDATED,

    /**
     * app卸载的广播
     */
    APP_SILENT_UNINSTALLED,

    /**
     * 静默安装包的结果
     */
    APP_SILENT_INSTALLED,

    /**
     * 设备侧短按按键(aislefree)
     */
    DEVICE_BUTTON_SHORT_PRESSED,

}
