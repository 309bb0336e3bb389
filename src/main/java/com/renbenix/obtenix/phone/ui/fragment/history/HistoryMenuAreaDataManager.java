/*
 * Process-wide singleton that builds the ordered list of history-menu entries for one friend.
 * initDataList clears the shared list and refills it with core items and then extension items.
 * Which core items appear depends on whether RelationHelper reports the phone user as tel admin of
 * the device friend, and on device compatibility checks. getDataList hands out that same list, so
 * readers must call initDataList first and will see later rebuilds. The static overload takes the
 * admin flag directly, so the menu logic can run without RelationHelper.
 */
package com.renbenix.obtenix.phone.ui.fragment.history;

import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_ACTIVITY_OVERVIEW;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_BOX_APP_USAGE_HISTORY;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_DEVICE_INFO;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_DEVICE_MANAGEMENT;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_DEVICE_OPTIONS;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_EVENT_LIST;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_PERSONAL_CENTER_LOCK;
import static com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel.MENU_OP_TYPE_TREASURE_BOX_LOCK;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker;
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryCompatibilityChecker;
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerCompatibilityChecker;
import com.renbenix.obtenix.phone.userrelation.RelationHelper;

import java.util.ArrayList;
import java.util.List;

public class HistoryMenuAreaDataManager {

    /**
     * Shared checker used only by shouldShowTreasureBoxLockMenu.
     */
    private static final UserDisplayConditionChecker userDisplayConditionChecker = new UserDisplayConditionChecker();

    /**
     * Eagerly created; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final HistoryMenuAreaDataManager ourInstance = new HistoryMenuAreaDataManager();

    public static HistoryMenuAreaDataManager getInstance() {
        return ourInstance;
    }

    /**
     * One list instance, cleared and refilled by initDataList and returned as-is by getDataList.
     */
    List<HistoryMenuAreaItemModel> dataList = new ArrayList<>();

    private HistoryMenuAreaDataManager() {

    }

    public void initDataList(FriendInfo userInfo) {
        // Clearing first stops entries from an earlier friend from piling up when the menu is
        // rebuilt.
        dataList.clear();
        final List<HistoryMenuAreaItemModel> coreMenuItems = buildCoreMenuItems(userInfo);
        dataList.addAll(coreMenuItems);

        final List<HistoryMenuAreaItemModel> extensionMenuItems = buildExtensionMenuItems(userInfo);
        dataList.addAll(extensionMenuItems);
    }


    /**
     * 构建核心菜单数据
     */
    private List<HistoryMenuAreaItemModel> buildCoreMenuItems(FriendInfo userInfo) {
        final boolean isPhoneUserBeDeviceFriendUserTelAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(userInfo);
        return buildCoreMenuItems(userInfo, isPhoneUserBeDeviceFriendUserTelAdmin);
    }

    /**
     * Example: admin, no ledger support, box app usage and treasure box supported gives activity
     * overview, event list, box app usage, device info, personal center, treasure box, device
     * management (7 items). Admin with ledger support and no treasure box gives device info,
     * personal center, device management (3). A non-admin always gets device info and device
     * options (2).
     */
    static List<HistoryMenuAreaItemModel> buildCoreMenuItems(FriendInfo userInfo, boolean isPhoneUserBeDeviceFriendUserTelAdmin) {

        List<HistoryMenuAreaItemModel> historyMenuAreaItemModels = new ArrayList<>();
        // When the friend supports the device behaviour ledger, activity overview and event list
        // are left out, and because of the check below, box app usage history is left out too.
        final boolean hideLegacyActivityMenus = shouldHideLegacyActivityMenus(userInfo);
        if (!hideLegacyActivityMenus) {
            historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_ACTIVITY_OVERVIEW
                    , StringsValue.getStringByID(R.string.history_menu_activity_overview)
                    , R.drawable.ic_phone_menu_activity_overview));
            historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_EVENT_LIST
                    , StringsValue.getStringByID(R.string.history_menu_event_list)
                    , R.drawable.ic_phone_menu_event_list));
        }
        if (isPhoneUserBeDeviceFriendUserTelAdmin) {
            // Box app usage history needs both the admin role and the legacy menus to be shown; it
            // always follows event list.
            if (!hideLegacyActivityMenus && shouldShowBoxAppUsageHistoryMenu(userInfo, isPhoneUserBeDeviceFriendUserTelAdmin)) {
                historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_BOX_APP_USAGE_HISTORY
                        , StringsValue.getStringByID(R.string.history_menu_box_app_usage)
                        , R.drawable.ic_phone_menu_box_app_usage_history));
            }
            // Device info is added in both branches, so every result contains it.
            historyMenuAreaItemModels.add(buildDeviceInfoItem());
            historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_PERSONAL_CENTER_LOCK
                    , StringsValue.getStringByID(R.string.history_menu_personal_center)
                    , R.drawable.ic_history_menu_personal_center));
            if (shouldShowTreasureBoxLockMenu(userInfo, isPhoneUserBeDeviceFriendUserTelAdmin)) {
                historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_TREASURE_BOX_LOCK
                        , StringsValue.getStringByID(R.string.history_menu_treasure_box)
                        , R.drawable.ic_history_menu_treasure_box));
            }
            historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_DEVICE_MANAGEMENT
                    , StringsValue.getStringByID(R.string.history_menu_device_management)
                    , R.drawable.ic_phone_menu_remote_setting));
        } else {
            // Non-admin users get only these two items, whatever the compatibility checks say.
            historyMenuAreaItemModels.add(buildDeviceInfoItem());
            historyMenuAreaItemModels.add(new HistoryMenuAreaItemModel(MENU_OP_TYPE_DEVICE_OPTIONS
                    , StringsValue.getStringByID(R.string.history_menu_device_options)
                    , R.drawable.ic_phone_menu_device_options));
        }
        return historyMenuAreaItemModels;
    }

    static boolean shouldHideLegacyActivityMenus(FriendInfo userInfo) {
        // A null friend gives false, so the legacy menus stay visible when there is no user info.
        return userInfo != null && DeviceBehaviorLedgerCompatibilityChecker.isSupported(userInfo);
    }

    static boolean shouldShowBoxAppUsageHistoryMenu(FriendInfo userInfo, boolean isPhoneUserTelAdmin) {
        // The admin flag is tested first, so a non-admin never reaches the compatibility checker;
        // null user info also gives false.
        return isPhoneUserTelAdmin
                && userInfo != null
                && BoxAppUsageHistoryCompatibilityChecker.isSupported(userInfo);
    }

    static boolean shouldShowTreasureBoxLockMenu(FriendInfo userInfo, boolean isPhoneUserTelAdmin) {
        // The decision rests on the friend's app and desktop versions, passed to the shared
        // checker.
        return isPhoneUserTelAdmin
                && userInfo != null
                && userDisplayConditionChecker.isDeviceSupportTreasureBoxLock(userInfo.getAppVersion(), userInfo.getDesktopVersion());
    }

    private static HistoryMenuAreaItemModel buildDeviceInfoItem() {
        return new HistoryMenuAreaItemModel(MENU_OP_TYPE_DEVICE_INFO
                , StringsValue.getStringByID(R.string.device_info)
                , R.drawable.ic_phone_menu_device_info);
    }

    /**
     * 构建扩展菜单数据
     */
    private List<HistoryMenuAreaItemModel> buildExtensionMenuItems(FriendInfo userInfo) {
        // Returns a new empty list, so the extension step adds nothing after the core items.
        List<HistoryMenuAreaItemModel> historyMenuAreaItemModels = new ArrayList<>();
        return historyMenuAreaItemModels;
    }


    /**
     * Returns the live list rather than a copy, so changes made by callers affect the manager's
     * state.
     */
    public List<HistoryMenuAreaItemModel> getDataList() {
        return dataList;
    }
}
