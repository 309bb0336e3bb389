/*
 * Holds Compose-observable state for a sheet that manages one friend: the friend, an optional
 * device, header data, the built menu items and a permission-level sheet state. Callers set the
 * friend (and optionally device and header) first, then call buildEnhancedMenuItems and/or
 * buildManagementPermissionLevelState; both read that state and return early when no friend is
 * set. Menu items carry lambdas that report an integer operation code (the same numbers as the
 * companion constants) plus the friend to a caller-supplied callback, so the caller performs the
 * action. Which switches appear and whether they are enabled depends on friend_flag bits read
 * through FriendFlagHelper and on the device's appVersion, while clearState resets every field.
 */
@file:JvmName("ShareInviteViewModelKt")

package com.renbenix.plugin.substitute.fragment.master

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel
import com.renbenix.obtenix.phone.ui.composeui.remotefriends.EnhancedActionSheetItem
import com.renbenix.obtenix.phone.userrelation.RelationHelper

import java.util.Locale

/**
 * 共享邀请 ViewModel
 * 
 * 负责管理共享邀请相关的状态和业务逻辑
 */
class ShareInviteViewModel : ViewModel() {
    
    // ========== 状态管理 ==========
    
    /**
     * 当前好友信息
     */
    private val _currentFriendState = mutableStateOf<FriendInfo?>(null)
    /**
     * Backed by a Compose mutable state, so composables reading this property recompose when it is
     * reassigned; the accessor only forwards to that state.
     */
    var currentFriend: FriendInfo?
        get() = _currentFriendState.value
        set(value) { _currentFriendState.value = value }
    
    /**
     * 当前设备信息（主设备）
     */
    private val _currentDeviceInfoState = mutableStateOf<FriendInfo?>(null)
    /**
     * Stays null unless a device was passed in; with no device, the menu hides the recording item,
     * uses legacy remote-control texts, and the remark cannot be edited.
     */
    var currentDeviceInfo: FriendInfo?
        get() = _currentDeviceInfoState.value
        set(value) { _currentDeviceInfoState.value = value }
    
    /**
     * 用户/设备展示头部数据
     */
    private val _headerDataState = mutableStateOf<RemoteFriendSettingHeaderData?>(null)
    var headerData: RemoteFriendSettingHeaderData?
        get() = _headerDataState.value
        set(value) { _headerDataState.value = value }
    
    /**
     * 菜单项列表
     */
    private val _enhancedMenuItemsState = mutableStateOf<List<EnhancedActionSheetItem>>(emptyList())
    /**
     * Replaced wholesale by buildEnhancedMenuItems; it is empty until the first successful build
     * and again after clearState.
     */
    var enhancedMenuItems: List<EnhancedActionSheetItem>
        get() = _enhancedMenuItemsState.value
        set(value) { _enhancedMenuItemsState.value = value }
    
    /**
     * 管理员权限层级弹窗状态。
     */
    private val _managementPermissionLevelStateState = mutableStateOf<ManagementPermissionLevelSheetState?>(null)
    /**
     * Null until buildManagementPermissionLevelState runs with a friend set.
     */
    var managementPermissionLevelState: ManagementPermissionLevelSheetState?
        get() = _managementPermissionLevelStateState.value
        set(value) { _managementPermissionLevelStateState.value = value }
    
    /**
     * 设置好友信息和显示数据。
     *
     * @param friend 需要管理的好友
     * @param deviceInfo 管理目标设备信息
     * @param headerData 用户/设备头部数据
     */
    fun setCurrentFriendAndDevice(
        friend: FriendInfo,
        deviceInfo: FriendInfo? = null,
        headerData: RemoteFriendSettingHeaderData? = null
    ) {
        // The friend is always overwritten, but a null headerData or deviceInfo leaves the earlier
        // value in place, so a second call without a device keeps the previous device; call
        // clearState first to drop it.
        currentFriend = friend
        headerData?.let { this.headerData = it }
        deviceInfo?.let { currentDeviceInfo = it }
    }
    
    /**
     * 构建菜单项（在设置好 currentFriend 和 currentDeviceInfo 之后调用）
     * 
     * @param onActionCallback 菜单项点击回调
     */
    fun buildEnhancedMenuItems(
        onActionCallback: (Int, FriendInfo) -> Unit
    ) {
        // Without a friend this returns silently and leaves the previous menu list unchanged.
        val friend = currentFriend ?: return
        enhancedMenuItems = buildMenuItemsInternal(friend, currentDeviceInfo, onActionCallback)
    }
    
    /**
     * 构建权限层级弹窗状态。
     *
     * @param showDelete 是否展示删除入口
     */
    fun buildManagementPermissionLevelState(showDelete: Boolean) {
        val friend = currentFriend ?: return
        // A missing or blank header name falls back to the friend's phone number, and to an empty
        // string if that is also null; e.g. a header name of "  " shows user_tel instead.
        val displayName = headerData?.displayName?.takeIf { it.isNotBlank() } ?: friend.user_tel.orEmpty()
        // 优先使用头部数据中的电话文案，否则按联系人电话格式化。
        val phoneText = headerData?.phoneText
            ?: String.format(
                Locale.getDefault(),
                StringsValue.getStringByID(R.string.contact_invite_phone_formatter),
                friend.user_tel.orEmpty()
            )
        // The same level drives both the highlighted current entry and the option list built by
        // ManagementPermissionLevelUiPolicy.
        val currentPermissionLevel = FriendFlagHelper.getManagementPermissionLevel(friend.friend_flag)
        // The description provider turns a null description into an empty string, and
        // getManagementPermissionLevelDescriptionResId only yields text for VIEW_VIDEO_RECORDING,
        // so every other option gets an empty description.
        managementPermissionLevelState = ManagementPermissionLevelSheetState(
            permissionTitle = String.format(
                Locale.getDefault(),
                StringsValue.getStringByID(R.string.contact_invite_permission_owner_formatter),
                displayName
            ),
            phoneText = phoneText,
            currentTag = StringsValue.getStringByID(R.string.contact_invite_permission_current_tag),
            deleteTitle = StringsValue.getStringByID(R.string.delete_contact),
            currentLevel = currentPermissionLevel,
            options = ManagementPermissionLevelUiPolicy.buildOptions(
                currentLevel = currentPermissionLevel,
                titleProvider = ::getManagementPermissionLevelTitle,
                descriptionProvider = { getManagementPermissionLevelDescription(it).orEmpty() }
            ),
            showDelete = showDelete,
            friendId = friend.friend_id,
            displayName = displayName,
            canEditRemark = canEditManagementSheetRemark(friend, currentDeviceInfo)
        )
    }

    /**
     * 主设备管理员弹窗是否允许编辑当前好友备注名。
     */
    private fun canEditManagementSheetRemark(
        friend: FriendInfo,
        deviceInfo: FriendInfo?,
    ): Boolean {
        // Each guard below returns false on the first failing check; a zero or negative id or flag
        // is treated as no valid relation.
        if (friend.friend_id <= 0 || friend.friend_flag <= 0) {
            return false
        }
        // Only user_type 1 passes; any other type cannot have its remark edited from this sheet.
        if (friend.user_type != 1) {
            return false
        }
        if (RelationHelper.isFriendTypeXjbDevice(friend)) {
            return false
        }
        val me = AppUserContext.getUserMe()
        // When no user is logged in, the self check is skipped rather than failing.
        if (me != null && friend.friend_id == me.id) {
            return false
        }
        // Editing requires a device to be present and the friend not to be that device's phone
        // admin; with no device the result is false.
        return deviceInfo != null &&
            !RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(deviceInfo, friend)
    }
    
    /**
     * 构建菜单项（内部方法）
     */
    private fun buildMenuItemsInternal(
        friend: FriendInfo,
        deviceInfo: FriendInfo?,
        onActionCallback: (Int, FriendInfo) -> Unit
    ): List<EnhancedActionSheetItem> {
        // 计算状态
        val isAutoAnswer = FriendFlagHelper.isAutoAnswerEnabled(friend.friend_flag)
        // Flags are read once here, so the isChecked values in the returned items are fixed at
        // build time; to show a change, update currentFriend with the new friend_flag and rebuild.
        val isSilentCall = FriendFlagHelper.isSilentCallEnabled(friend.friend_flag)
        val isViewVideoRecording = FriendFlagHelper.isViewVideoRecordingEnabled(friend.friend_flag)
        
        // 检查该手机用户是否为设备的电话管理员
        val isPhoneUserBeTelAdmin = deviceInfo != null &&
            RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(deviceInfo, friend)
        // No logged-in user counts as not self.
        val isSelf = AppUserContext.getUserMe()?.let { friend.friend_id == it.id } ?: false
        
        // Items are appended in display order: edit remark, answer mode, remote control, recording
        // replay, delete; the conditional ones are skipped without leaving gaps.
        val menuItems = mutableListOf<EnhancedActionSheetItem>()
        
        // 1. 修改备注（所有好友）
        menuItems.add(
            EnhancedActionSheetItem.ActionItem(
                icon = Icons.Filled.Edit,
                title = StringsValue.getStringByID(R.string.update_username),
                description = StringsValue.getStringByID(R.string.contact_invite_edit_remark_desc),
                onClick = {
                    onActionCallback(1, friend)
                }
            )
        )
        
        // 2. 接听方式
        menuItems.add(
            EnhancedActionSheetItem.SwitchItem(
                icon = Icons.Filled.Phone,
                title = StringsValue.getStringByID(R.string.contact_invite_auto_answer_title),
                description = StringsValue.getStringByID(R.string.contact_invite_auto_answer_desc),
                isChecked = isAutoAnswer,
                onToggle = { newChecked ->
                    if (newChecked) {
                        // Turning the switch on sends code 2 and turning it off sends code 3, so a
                        // single switch covers both answer modes.
                        onActionCallback(2, friend) // 开启自动接听
                    } else {
                        onActionCallback(3, friend) // 关闭自动接听（手动接听）
                    }
                }
            )
        )
        
        // 3. 远程控制（普通手机用户 + 非本人 + 非设备电话管理员；开启自动接听后可操作）
        if (!RelationHelper.isFriendTypeXjbDevice(friend) && !isSelf && !isPhoneUserBeTelAdmin) {
            // Without a device, support is treated as false, which selects the legacy title and
            // description below.
            val supportsEnableSilentViaApi = if (deviceInfo != null) {
                val displayChecker = UserDisplayConditionChecker()
                displayChecker.isDeviceSupportUserRemoteControl(deviceInfo.appVersion)
            } else {
                false
            }
            
            val silentCallTitle = if (supportsEnableSilentViaApi) {
                StringsValue.getStringByID(R.string.contact_invite_remote_control_title)
            } else {
                StringsValue.getStringByID(R.string.contact_invite_remote_control_legacy_title)
            }
            
            val silentCallSubtitle = if (supportsEnableSilentViaApi) {
                StringsValue.getStringByID(R.string.contact_invite_remote_control_desc)
            } else {
                StringsValue.getStringByID(R.string.contact_invite_remote_control_legacy_desc)
            }
            
            // The hint text appears exactly when the switch is disabled, since isEnabled below is
            // the same isAutoAnswer value.
            val dependencyText = if (!isAutoAnswer) {
                StringsValue.getStringByID(R.string.contact_invite_dependency_auto_answer)
            } else {
                null
            }
            
            menuItems.add(
                EnhancedActionSheetItem.SwitchItem(
                    icon = Icons.Filled.Settings,
                    title = silentCallTitle,
                    description = silentCallSubtitle,
                    isChecked = isSilentCall,
                    isEnabled = isAutoAnswer,
                    errorText = dependencyText,
                    onToggle = { newChecked ->
                        if (newChecked) {
                            // Code 5 grants and code 6 revokes; the callback decides how the flag
                            // is changed.
                            onActionCallback(5, friend) // 开启远程控制
                        } else {
                            onActionCallback(6, friend) // 关闭远程控制
                        }
                    }
                )
            )
        }
        
        // 4. 录像回看（普通手机用户 + 非本人 + 非设备电话管理员 + 设备支持；开启自动接听和远程控制后可操作）
        if (!RelationHelper.isFriendTypeXjbDevice(friend) && !isSelf && !isPhoneUserBeTelAdmin) {
            // A fresh checker is created per call; without a device the recording item is never
            // added.
            val isSupportViewActivityRecording = if (deviceInfo != null) {
                val displayChecker = UserDisplayConditionChecker()
                displayChecker.isDeviceSupportViewActivityRecording(deviceInfo.appVersion)
            } else {
                false
            }
            
            if (isSupportViewActivityRecording) {
                // Both prerequisites must hold; e.g. auto-answer on and remote control off gives a
                // disabled switch with the remote-control hint.
                val videoRecordingEnabled = isAutoAnswer && isSilentCall
                
                // The both-off case is checked first so it gets the combined hint; after it, at
                // most one of the two flags can still be off.
                val dependencyText = if (!isAutoAnswer && !isSilentCall) {
                    StringsValue.getStringByID(R.string.contact_invite_dependency_auto_answer_remote_control)
                } else if (!isAutoAnswer) {
                    StringsValue.getStringByID(R.string.contact_invite_dependency_auto_answer)
                } else if (!isSilentCall) {
                    StringsValue.getStringByID(R.string.contact_invite_dependency_remote_control)
                } else {
                    null
                }
                
                menuItems.add(
                    EnhancedActionSheetItem.SwitchItem(
                        icon = Icons.Filled.Videocam,
                        title = StringsValue.getStringByID(R.string.contact_invite_activity_recording_title),
                        description = StringsValue.getStringByID(R.string.contact_invite_activity_recording_desc),
                        isChecked = isViewVideoRecording,
                        isEnabled = videoRecordingEnabled,
                        errorText = dependencyText,
                        onToggle = { newChecked ->
                            if (newChecked) {
                                // Code 7 grants and code 8 revokes recording replay.
                                onActionCallback(7, friend) // 开启录像回看
                            } else {
                                onActionCallback(8, friend) // 关闭录像回看
                            }
                        }
                    )
                )
            }
        }
        
        // 5. 删除联系人（非本人且非设备电话管理员）
        if (!isSelf && !isPhoneUserBeTelAdmin) {
            // Unlike the remote-control and recording items, deletion is not hidden for
            // device-type friends; only self and the device's phone admin lose it.
            menuItems.add(
                EnhancedActionSheetItem.ActionItem(
                    icon = Icons.Filled.Delete,
                    title = StringsValue.getStringByID(R.string.delete_contact),
                    onClick = {
                        onActionCallback(4, friend) // 删除联系人
                    },
                    isDestructive = true
                )
            )
        }
        
        // The list can never be empty, because the edit and answer-mode items are always added.
        return menuItems
    }
    
    /**
     * 清除所有状态
     */
    fun clearState() {
        // Writes the backing states directly, with the same recomposition effect as assigning the
        // public properties.
        _currentFriendState.value = null
        _currentDeviceInfoState.value = null
        _headerDataState.value = null
        _enhancedMenuItemsState.value = emptyList()
        _managementPermissionLevelStateState.value = null
    }

    private fun getManagementPermissionLevelTitle(level: ManagementPermissionLevel): String {
        // The when is used as an expression with no else branch, so it must cover every level; a
        // new level needs a title entry here.
        val resId = when (level) {
            ManagementPermissionLevel.MANUAL_ANSWER ->
                R.string.contact_invite_manual_answer_title

            ManagementPermissionLevel.AUTO_ANSWER ->
                R.string.contact_invite_auto_answer_title

            ManagementPermissionLevel.REMOTE_CONTROL ->
                R.string.contact_invite_level_remote_control_title

            ManagementPermissionLevel.SILENT_CALL ->
                R.string.contact_invite_level_silent_call_title

            ManagementPermissionLevel.VIEW_VIDEO_RECORDING ->
                R.string.contact_invite_video_recording_replay_title
        }
        // Resolves the chosen resource id to text through StringsValue.
        return StringsValue.getStringByID(resId)
    }

    private fun getManagementPermissionLevelDescription(level: ManagementPermissionLevel): String? {
        // A null resource id short-circuits to null instead of looking up a string.
        return getManagementPermissionLevelDescriptionResId(level)
            ?.let(StringsValue::getStringByID)
    }

    /**
     * companion object 中定义 ViewModel 中使用的操作类型常量
     */
    companion object {
        /**
         * The menu lambdas pass these same numbers as literals, so a value changed here must be
         * changed there too for callers that compare against the constants.
         */
        const val ALERT_OP_TYPE_ALIAS_NAME = 1 // 别名
        const val ALERT_OP_TYPE_AUTO_ANSWER = 2 // 自动接听
        const val ALERT_OP_TYPE_MANUAL_ANSWER = 3 // 手动接听
        const val ALERT_OP_TYPE_DELETE_FRIEND = 4 // 删除好友
        const val ALERT_OP_TYPE_GRANT_SILENT_CALL_PERMISSION = 5 // 授权远程控制
        const val ALERT_OP_TYPE_REVOKE_SILENT_CALL_PERMISSION = 6 // 撤销远程控制
        const val ALERT_OP_TYPE_GRANT_VIEW_ACTIVITY_RECORDING = 7 // 授权查看录像回看
        const val ALERT_OP_TYPE_REVOKE_VIEW_ACTIVITY_RECORDING = 8 // 撤销查看录像回看
    }
}

/**
 * 仅录像回看层级有说明文案，其它层级返回 null。
 */
fun getManagementPermissionLevelDescriptionResId(
    level: ManagementPermissionLevel,
): Int? = when (level) {
    // Top-level, so it can be called from outside the ViewModel; every level other than
    // VIEW_VIDEO_RECORDING falls to the else branch and returns null.
    ManagementPermissionLevel.VIEW_VIDEO_RECORDING ->
        R.string.contact_invite_video_recording_replay_peace_tip

    else -> null
}
