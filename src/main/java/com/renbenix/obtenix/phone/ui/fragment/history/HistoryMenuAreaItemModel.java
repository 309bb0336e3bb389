/*
 * Mutable menu entry pairing an int operation code with a display name and a drawable resource id.
 * Codes 1 to 16 are the possible operations. HistoryMenuAreaDataManager in this package uses codes
 * 4 and 10 through 16.
 */
package com.renbenix.obtenix.phone.ui.fragment.history;

public class HistoryMenuAreaItemModel {
    /**
     * 菜单-操作类型：发送图片
     **/
    public static final int MENU_OP_TYPE_SEND_PHOTO = 1;
    /**
     * 菜单-操作类型：留言
     **/
    public static final int MENU_OP_TYPE_SEND_MESSAGE = 2;
    /**
     * 菜单-操作类型：安全日记
     **/
    public static final int MENU_OP_TYPE_SAFE_HISTORY = 3;
    /**
     * 菜单-操作类型：设备信息
     **/
    public static final int MENU_OP_TYPE_DEVICE_INFO = 4;
    /**
     * 菜单-操作类型：静默通话
     **/
    public static final int MENU_OP_TYPE_SILENT_CALL = 5;
    /**
     * 菜单-操作类型：远程设置
     **/
    public static final int MENU_OP_TYPE_REMOTE_SETTING = 6;

    /**
     * 菜单-操作类型：分享/添加好友
     */
    public static final int MENU_OP_TYPE_SHARE_FRIENDS = 7;
    /**
     * 菜单-操作类型：更多
     */
    public static final int MENU_OP_TYPE_MORE = 8;

    /**
     * 菜单-操作类型：远程控制
     */
    public static final int MENU_OP_TYPE_USER_REMOTE_CONTROL = 9;
    /**
     * 菜单-操作类型：盒子应用使用历史
     */
    public static final int MENU_OP_TYPE_BOX_APP_USAGE_HISTORY = 10;
    /**
     * 菜单-操作类型：最近动态
     */
    public static final int MENU_OP_TYPE_ACTIVITY_OVERVIEW = 11;
    /**
     * 菜单-操作类型：事件列表
     */
    public static final int MENU_OP_TYPE_EVENT_LIST = 12;
    /**
     * 菜单-操作类型：设备管理
     */
    public static final int MENU_OP_TYPE_DEVICE_MANAGEMENT = 13;
    /**
     * 菜单-操作类型：设备选项
     */
    public static final int MENU_OP_TYPE_DEVICE_OPTIONS = 14;
    /**
     * 菜单-操作类型：个人中心Lock
     */
    public static final int MENU_OP_TYPE_PERSONAL_CENTER_LOCK = 15;

    /**
     * 菜单-操作类型：意法资产Lock
     */
    public static final int MENU_OP_TYPE_TREASURE_BOX_LOCK = 16;
    /**
     * 操作类型
     */
    private int menuOpType;
    /**
     * 菜单名称
     */
    private String menuName;
    /**
     * 菜单图片资源
     */
    private int menuDrawableRes;

    /**
     * Stores the arguments as given, with no check that the op type is one of the constants above.
     */
    public HistoryMenuAreaItemModel(int menuOpType, String menuName, int menuDrawableRes) {
        this.menuOpType = menuOpType;
        this.menuName = menuName;
        this.menuDrawableRes = menuDrawableRes;
    }

    public int getMenuOpType() {
        return menuOpType;
    }

    /**
     * Setters change the entry in place, and the data manager's list holds these same objects, so
     * the change shows through getDataList.
     */
    public void setMenuOpType(int menuOpType) {
        this.menuOpType = menuOpType;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuDrawableRes() {
        return menuDrawableRes;
    }

    public void setMenuDrawableRes(int menuDrawableRes) {
        this.menuDrawableRes = menuDrawableRes;
    }
}
