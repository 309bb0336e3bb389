/*
 * Runs the phone screen for sharing one device: a button opens the QR share invite, and a Compose
 * list shows the device's remote friends that pass a status filter, each with a settings entry.
 * onViewCreated finds the device in ContactListManager using the fragment's friend-id parameter
 * and asks RemoteFriendsSignaling for its friend list. The REMOTE_FRIENDS_REFRESHED callback then
 * rebuilds otherFriendsList from RemoteFriendsStorage on the UI thread, keeping a remembered
 * display order. Settings choices are applied to a cloneAsCopy of the friend, sent with
 * updateFriend or a C2C message, and covered by a progress indicator that the next refresh event
 * closes. The open sheet, mAlertView, and its ShareInviteViewModel state are kept in step through
 * refreshStateAfterDialogOperationFinished.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.c2c.MngFriendNotification
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterInviteBinding
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsSignaling
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.mqtt.C2CMessageUtil
import com.renbenix.obtenix.client.common.composeui.theme.QmAppTheme
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteStatus
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteFacade
import com.renbenix.obtenix.phone.ui.composeui.remotefriends.AlertViewForRemoteFriendSetting
import com.renbenix.obtenix.phone.ui.composeui.remotefriends.RemoteFriendItem
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog
import com.renbenix.obtenix.ui.fragment.FragmentNavigation
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userinfo.UserInfoUiDisplay
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.userrelation.SplitSilentCallOrRemoteControlWrapper
import com.renbenix.obtenix.userrelation.UIFriendManager

/**
 * 邀请他人共享功能页面（联系人邀请）
 *
 * 功能：
 * 1. 邀请他人共享：打开二维码邀请页面
 * 2. 好友列表展示：显示当前设备的远程好友，支持删除、设置权限/备注
 */
class ShareInviteFragment : PhoneTitleBarFragment(), ILegacyFragmentShowHide {
    /**
     * Scoped to this fragment, so it lives across view recreation. It holds the friend, device,
     * header and menu state that the open settings sheet reads; dismissItemOptionMenuDialog clears
     * it.
     */
    private val viewModel: ShareInviteViewModel by viewModels()

    //好友列表数据 - 使用Compose状态列表
    val otherFriendsList = mutableStateListOf<FriendInfo>()

    // 当前设备信息
    var currentDeviceInfo: FriendInfo? = null
    /**
     * Set to the friend whose settings button was last tapped, just before the sheet for that
     * friend opens.
     */
    var tempFriendInfo: FriendInfo? = null

    // UI 控件
    private var friendCountText: TextView? = null
    /**
     * Shown only when otherFriendsList is empty, in exclusive step with remoteFriendsComposeView;
     * both are nulled in onDestroyView so late refreshes become no-ops.
     */
    private var emptyListContainer: View? = null
    private var remoteFriendsComposeView: View? = null
    /**
     * Friend ids in the order they were last shown. Each refresh passes it to
     * mergeRemoteFriendDisplayOrder and replaces it with the returned displayOrder.
     */
    private val remoteFriendDisplayOrder = mutableListOf<Long>()
    /**
     * Device friend_id that remoteFriendDisplayOrder belongs to; null means the order is not yet
     * bound to any device.
     */
    private var remoteFriendDisplayDeviceId: Long? = null
    private var _binding: FragmentMasterInviteBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!

    /**
     * Re-read on every access; the non-null assertion throws if ActivityContextManager has no
     * activity at the moment a sheet is built.
     */
    private val activityContext: Activity
        get() = ActivityContextManager.getActivityContext()!!

    /**
     * Non-null only while a settings sheet is shown. The refresh callback checks it to decide
     * whether the sheet's state must be rebuilt.
     */
    protected var mAlertView: AlertViewForRemoteFriendSetting? = null

    // 操作类型常量
    companion object {
        /**
         * Operation codes passed to handleOperationType. The menu built by the view model hands
         * them back as Any, and they are cast to Int there.
         */
        private const val ALERT_OP_TYPE_ALIAS_NAME = 1                 // 设置备注
        private const val ALERT_OP_TYPE_AUTO_ANSWER = 2                // 自动接听
        private const val ALERT_OP_TYPE_MANUAL_ANSWER = 3              // 手动接听
        private const val ALERT_OP_TYPE_DELETE_FRIEND = 4             // 删除好友
        private const val ALERT_OP_TYPE_GRANT_SILENT_CALL_PERMISSION = 5   // 授予静默呼叫权限
        private const val ALERT_OP_TYPE_REVOKE_SILENT_CALL_PERMISSION = 6  // 撤销静默呼叫权限
        private const val ALERT_OP_TYPE_GRANT_VIEW_ACTIVITY_RECORDING = 7  // 授予查看活动视频录影的权限
        private const val ALERT_OP_TYPE_REVOKE_VIEW_ACTIVITY_RECORDING = 8  // 撤销查看活动视频录影的权限
        /**
         * Upper bound on remark length after trimming; for example, a 25-character name keeps only
         * its first 20 characters.
         */
        private const val MAX_FRIEND_REMARK_LENGTH = 20
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentMasterInviteBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The refresh callback added in onViewCreated is removed and view references are nulled, so
     * no later refresh touches a destroyed view. The order is reset so a new view starts fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The key is javaClass, the same key used in addCallback in onViewCreated, so exactly that
        // registration is removed.
        AppCommonEventObserver.removeCallback(AppCommonEventType.REMOTE_FRIENDS_REFRESHED, javaClass)
        resetRemoteFriendDisplayOrder()
        friendCountText = null
        emptyListContainer = null
        remoteFriendsComposeView = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The steps below run in order: cache the views, build the Compose list, resolve the
        // device, request its friends, show whatever storage holds, then listen for refreshes.
        super.onViewCreated(view, savedInstanceState)

        // 设置标题
        setTitleLightColorScheme(false)
        setTitle(StringsValue.getStringByID(R.string.contact_invite_title))

        // Cached so updateFriendListUiState can change the count and visibility without going
        // through the binding.
        friendCountText = view.findViewById(R.id.tv_master_invite_num)
        emptyListContainer = view.findViewById(R.id.contact_invite_empty_container)
        remoteFriendsComposeView = view.findViewById(R.id.remote_friends_compose_view)
        view.findViewById<View>(R.id.btn_contact_invite_qr)!!.setOnClickListener {
            openAdminShareQrInvite()
        }
        // At this point the list is still empty, so the count reads 0 and the empty container is
        // shown until data arrives.
        updateFriendListUiState()

        val composeView = view.findViewById<ComposeView>(R.id.remote_friends_compose_view)!!
        // Disposes the composition when the view tree's lifecycle is destroyed, which matches the
        // fragment view being torn down in onDestroyView.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            QmAppTheme {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .padding(vertical = 4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Reading the snapshot-state list inside composition subscribes to it, so the
                    // clear/addAll calls in updatePageRemoteFriendListDisplay recompose this
                    // column. Keying on friend_id keeps each item's composition tied to its friend
                    // when the order changes.
                    otherFriendsList.forEachIndexed { index, friend ->
                        key(friend.friend_id) {
                            // Passing true appends the waiting-approval suffix to the display name
                            // for the matching flag values.
                            val itemData = createRemoteFriendItemData(friend, currentDeviceInfo, true)
                            // showDivider is false only for the last row; with 3 friends,
                            // lastIndex is 2, so rows 0 and 1 get a divider.
                            RemoteFriendItem(
                                itemData.friendInfo,
                                itemData.displayName,
                                itemData.nicknameText,
                                itemData.phoneText,
                                itemData.isAutoAnswerEnabled,
                                itemData.isSilentCallEnabled,
                                itemData.isViewActivityRecordingEnabled,
                                itemData.permissionSummaryText,
                                itemData.slientCallEnabledTagText,
                                itemData.slientCallDisabledTagText,
                                deviceVersion = itemData.deviceVersion,
                                settingsButtonText = StringsValue.getStringByID(R.string.contact_invite_manage_permission),
                                contactInviteStyle = true,
                                showDivider = index < otherFriendsList.lastIndex,
                                onSettingsClick = {
                                    tempFriendInfo = friend
                                    showItemOptionMenuDialog(friend)
                                }
                            )
                        }
                    }
                }
            }
        }

        //获取好友ID参数
        val friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this)

        // 获取当前设备好友信息
        val deviceInfo = ContactListManager.getInstance().getFriendById(friendId)
        // Stored before any request, because the Compose items, the sheet logic and the refresh
        // callback all read currentDeviceInfo.
        currentDeviceInfo = deviceInfo
        // Starts with an empty order bound to no device, so the first refresh for this device sets
        // the order from scratch.
        resetRemoteFriendDisplayOrder()

        // The request is made only when the device has a non-blank topic_tome. A missing device is
        // only logged, and the list stays empty.
        val remoteFriendTopicToMe = deviceInfo?.topic_tome
        if (deviceInfo == null) {
            Logger.error("current device info missing for share invite page, friendId:$friendId")
        } else if (!remoteFriendTopicToMe.isNullOrBlank()) {
            // Progress stays visible until remoteFriendsRefreshedCallback calls ProcessShow.close.
            ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
            // Storage is cleared before the request, so the onShowLegacy call below shows an empty
            // list rather than entries left over from an earlier load.
            RemoteFriendsStorage.clearCurrentDeviceRemoteFriendList()
            RemoteFriendsSignaling().getFriends(deviceInfo, null)
        }

        // 刷新远程好友列表显示
        onShowLegacy()

        // Registered after the first display, with javaClass as the key that onDestroyView uses
        // for removal.
        AppCommonEventObserver.addCallback(
            AppCommonEventType.REMOTE_FRIENDS_REFRESHED,
            remoteFriendsRefreshedCallback,
            javaClass
        )
    }

    /**
     * Checks the device twice before navigating: a missing device or a friend_id of 0 or less
     * fails locally, and then AdminShareInviteFacade validates the rest.
     */
    private fun openAdminShareQrInvite() {
        val deviceInfo = currentDeviceInfo
        if (deviceInfo == null || deviceInfo.friend_id <= 0) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error))
            return
        }

        // A null result means validation passed. MISSING_DEVICE_USER_ID shares the device-info
        // error toast, and every other status gets the non-xjb error toast.
        when (AdminShareInviteFacade.validateDeviceInfo(deviceInfo)) {
            null -> PhoneNavigationOpenHelper.openAdminShareQrInviteForFriend(deviceInfo.friend_id)
            AdminShareInviteStatus.MISSING_DEVICE_USER_ID -> {
                ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error))
            }
            else -> ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_non_xjb_error))
        }
    }

    /**
     * Writes the formatted count and shows exactly one of the two containers. For example, 0
     * friends shows the empty container and hides the list, and 3 friends does the reverse. The
     * safe calls make this a no-op when the views are not attached.
     */
    private fun updateFriendListUiState() {
        val friendCount = otherFriendsList.size
        friendCountText?.text = getString(R.string.contact_invite_friend_count_formatter, friendCount)
        val hasFriend = friendCount > 0
        emptyListContainer?.visibility = if (hasFriend) View.GONE else View.VISIBLE
        remoteFriendsComposeView?.visibility = if (hasFriend) View.VISIBLE else View.GONE
    }

    
    override fun onStop() {
        super.onStop()
        // Closing the sheet here also clears the view model state, so no sheet stays open after
        // the page is no longer visible.
        dismissItemOptionMenuDialog()
    }

    //好友列表项点击操作界面内的每个操作的处理
    private fun handleOperationType(opType: Int, itemFriend: FriendInfo) {
        // Every update branch changes the object returned by cloneAsCopy, not itemFriend itself,
        // and sends it through RemoteFriendsSignaling.updateFriend; the list changes only after
        // the refresh event.
        Logger.info("opType:$opType")
        // The device record is looked up again in ContactListManager instead of using
        // currentDeviceInfo directly; the update branches send nothing when this lookup returns
        // null.
        val currentDevice = getFriendInfoOfCurrentDevice()

        when (opType) {
            ALERT_OP_TYPE_ALIAS_NAME -> {
                // Passes the friend's id, alias and flag to ModSubFriendnameFragment under these
                // keys.
                val bundle = Bundle().apply {
                    putLong("friend_id", itemFriend.friend_id)
                    putString("friend_alias_name", itemFriend.friend_alias_name)
                    putInt("friend_flag", itemFriend.friend_flag)
                }
                MasterFragmentController.chgFragment(ModSubFriendnameFragment::class.java, bundle)
            }

            ALERT_OP_TYPE_AUTO_ANSWER -> {
                val toUpdateFriend = itemFriend.cloneAsCopy().apply {
                    // Only the auto-answer setting in friend_flag is changed, through
                    // FriendFlagHelper.
                    friend_flag = FriendFlagHelper.setAutoAnswerEnabled(friend_flag, true)
                }
                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
            }

            ALERT_OP_TYPE_MANUAL_ANSWER -> {
                val toUpdateFriend = itemFriend.cloneAsCopy().apply {
                    // Manual answer is expressed as a management permission level written into
                    // friend_flag.
                    friend_flag = FriendFlagHelper.setManagementPermissionLevel(
                        friend_flag,
                        ManagementPermissionLevel.MANUAL_ANSWER
                    )
                }
                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))

                // Checked after the update is sent. If this phone user is admin-like for the
                // device, a long toast warns that silent call is affected by manual answer.
                if (RelationHelper.isPhoneUserBeDeviceFriendAdminLike(currentDeviceInfo, itemFriend)) {
                    Logger.info("admin or mgmt, but manual-answer:" + itemFriend.friend_id + "," + itemFriend.user_tel)
                    ToastManager.showUiToastLong(
                        StringsValue.getStringByID(R.string.silent_call_affected_by_manual_answer_tip)
                    )
                }
            }

            ALERT_OP_TYPE_DELETE_FRIEND -> {
                // Nothing is sent until the confirm button is pressed; closing the dialog any
                // other way sends no message.
                val tipSureDialog = CommonUtils.showDialog(StringsValue.getStringByID(R.string.delete_ecp) + "?")
                tipSureDialog.setBtnOnClickListener {
                    currentDeviceInfo?.let {
                        tipSureDialog.dismiss()
                        val msg = MngFriendNotification()
                        msg.friendInfo = itemFriend
                        // 删除好友请求
                        msg.notify_type = 1026
                        // The request is a MngFriendNotification carrying the friend, addressed to
                        // the device's friendId.
                        C2CMessageUtil.sendmsgbyid(it.friendId, msg)
                        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
                    } ?: run {
                        // Without a device, an error toast is shown and the dialog is still
                        // dismissed.
                        ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error))
                        tipSureDialog.dismiss()
                    }
                }
            }

            ALERT_OP_TYPE_GRANT_SILENT_CALL_PERMISSION -> {
                val conditionChecker = UserDisplayConditionChecker()
                // An unsupported friend version returns before anything is sent or any progress is
                // shown.
                if (!conditionChecker.isPhoneVersionSupportLegacyMgmtPermission(
                        itemFriend.appVersion,
                        itemFriend.client_version
                    )
                ) {
                    Logger.info("friend not support mgmt permission:${itemFriend.appVersion}")
                    ToastManager.showUiToast(
                        StringsValue.getStringByID(R.string.version_not_support_mgmt_permission_tip)
                    )
                    return
                }
                // Computed once from this app's version, the device's version and the friend's
                // version, then passed to the wrapper below so the flag is written in the matching
                // layout.
                val isPhoneRemoteMgmtPermissionNewExperienceSupported = conditionChecker.isPhoneRemoteMgmtPermissionNewExperienceSupported(
                    AppInfoContext.appVersionName,
                    currentDeviceInfo?.appVersion,
                    itemFriend.appVersion
                )

                val toUpdateFriend = itemFriend.cloneAsCopy()

                // Auto answer is switched on first whenever it is off, so the grant always ends
                // with both auto answer and silent call enabled.
                if (!FriendFlagHelper.isAutoAnswerEnabled(toUpdateFriend.friend_flag)) {
                    Logger.info("friend auto-answer not enabled:" + itemFriend.friend_id + "," + itemFriend.user_tel)
                    toUpdateFriend.friend_flag = FriendFlagHelper.setAutoAnswerEnabled(toUpdateFriend.friend_flag, true)
                }

                toUpdateFriend.friend_flag = SplitSilentCallOrRemoteControlWrapper.setSilentCallEnabledWithSplitCompatible(
                    toUpdateFriend.friend_flag,
                    true,
                    isPhoneRemoteMgmtPermissionNewExperienceSupported
                )

                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))

                // The caution text depends on whether the device version supports user remote
                // control; the legacy tip is used otherwise, including when there is no device.
                val text = if (UserDisplayConditionChecker().isDeviceSupportUserRemoteControl(currentDeviceInfo?.appVersion)) {
                    StringsValue.getStringByID(R.string.mgmt_permission_should_be_cautious_tip)
                } else {
                    StringsValue.getStringByID(R.string.mgmt_permission_should_be_cautious_legacy_tip)
                }
                val dialog = TipsDialog.newInstance(
                    StringsValue.getStringByID(R.string.tips),
                    text
                )
                // isCancelable is set after show, so the user must press the OK button to close
                // the tip.
                dialog.show(parentFragmentManager, "tipsMgmtDialog")
                dialog.isCancelable = false
                dialog.setOkBtnText(StringsValue.getStringByID(R.string.ISee))
            }

            ALERT_OP_TYPE_GRANT_VIEW_ACTIVITY_RECORDING -> {
                Logger.info("Grant view activity recording permission for friend: ${itemFriend.friend_id}")
                // Sets only the view-video-recording setting on the copy.
                val toUpdateFriend = itemFriend.cloneAsCopy().apply {
                    // 设置查看活动视频录影的权限开关
                    friend_flag = FriendFlagHelper.setViewVideoRecordingEnabled(friend_flag, true)
                }
                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
            }

            ALERT_OP_TYPE_REVOKE_VIEW_ACTIVITY_RECORDING -> {
                Logger.info("Revoke view activity recording permission for friend: ${itemFriend.friend_id}")
                // Clears only the view-video-recording setting on the copy.
                val toUpdateFriend = itemFriend.cloneAsCopy().apply {
                    // 撤销查看活动视频录影的权限开关
                    friend_flag = FriendFlagHelper.setViewVideoRecordingEnabled(friend_flag, false)
                }
                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
            }

            ALERT_OP_TYPE_REVOKE_SILENT_CALL_PERMISSION -> {
                // The same version check as the grant branch, so revoking writes the flag in the
                // same layout as granting.
                val isPhoneRemoteMgmtPermissionNewExperienceSupported = UserDisplayConditionChecker().isPhoneRemoteMgmtPermissionNewExperienceSupported(
                    AppInfoContext.appVersionName,
                    currentDeviceInfo?.appVersion,
                    itemFriend.appVersion
                )

                val toUpdateFriend = itemFriend.cloneAsCopy().apply {
                    // 设置静默呼叫开关（根据版本隔离逻辑）
                    friend_flag = SplitSilentCallOrRemoteControlWrapper.setSilentCallEnabledWithSplitCompatible(
                        friend_flag,
                        false,
                        isPhoneRemoteMgmtPermissionNewExperienceSupported
                    )

                    //如果此前设置了可以查看活动视频录影，则一起关闭
                    if (FriendFlagHelper.isViewVideoRecordingEnabled(friend_flag)) {
                        // Revoking silent call also turns off view-activity-recording if it was
                        // on, so that permission does not stay granted on its own.
                        friend_flag = FriendFlagHelper.setViewVideoRecordingEnabled(friend_flag, false)
                    }
                }

                currentDevice?.let {
                    val remoteFriendsSignaling = RemoteFriendsSignaling()
                    remoteFriendsSignaling.updateFriend(it, toUpdateFriend)
                }
                ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
            }
        }
    }

    private fun handleManagementPermissionLevelSelected(
        itemFriend: FriendInfo,
        targetLevel: ManagementPermissionLevel
    ) {
        // ManagementPermissionLevelUiPolicy.selectedTarget decides from the current and tapped
        // levels; a null result stops here with no request and no state change.
        val currentLevel = FriendFlagHelper.getManagementPermissionLevel(itemFriend.friend_flag)
        val selectedLevel = ManagementPermissionLevelUiPolicy.selectedTarget(
            currentLevel,
            targetLevel
        ) ?: return

        // Unlike the handleOperationType branches, a missing device shows a toast and stops before
        // progress is shown.
        val currentDevice = getFriendInfoOfCurrentDevice()
        if (currentDevice == null) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error))
            return
        }

        val toUpdateFriend = itemFriend.cloneAsCopy().apply {
            friend_flag = FriendFlagHelper.setManagementPermissionLevel(friend_flag, selectedLevel)
        }
        RemoteFriendsSignaling().updateFriend(currentDevice, toUpdateFriend)
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
        // The sheet state is rebuilt from the updated copy, so the selection shows at once; the
        // refresh event later replaces it with the stored entry.
        refreshStateAfterDialogOperationFinished(toUpdateFriend)
    }

    //获取好友的P2P Token
    private fun getCurrentFriendPeerToken(): String? {
        try {
            var token: String? = null

            currentDeviceInfo?.let { deviceInfo ->
                //好友用户ID
                val uid = deviceInfo.friendId
                val friend = ContactListManager.getInstance().getFriendById(uid)
                token = friend!!.peerToken
            }

            return token
        } catch (e: Exception) {
            Logger.error("ex:" + e.message)
        }

        return null
    }

    //获取当前设备的好友信息
    private fun getFriendInfoOfCurrentDevice(): FriendInfo? {
        // Resolves the device through its friendId; any exception is logged with its stack trace
        // and gives null, the same as having no current device.
        try {
            currentDeviceInfo?.let {
                //好友用户ID
                val uid = it.friendId
                return ContactListManager.getFriendById(uid)
            }
        } catch (e: Exception) {
            Logger.error("ex:" + e.stackTraceToString())
        }

        return null
    }


    private fun refreshStateAfterDialogOperationFinished(itemFriend: FriendInfo) {
        // Rebuilds all three pieces of sheet state in order (friend/device/header, management
        // level with the delete option, menu items), and the sheet reads them from the view model.
        viewModel.setCurrentFriendAndDevice(
            itemFriend,
            currentDeviceInfo,
            buildPermissionDialogHeaderData(itemFriend)
        )

        viewModel.buildManagementPermissionLevelState(
            showDelete = shouldShowDeleteContact(itemFriend)
        )

        // The menu hands back an Any op code, which is cast to Int. Only the alias and delete
        // operations close the menu; permission toggles leave it open so the refresh can update
        // it.
        viewModel.buildEnhancedMenuItems { opTypeValue, friend ->
            val opType = opTypeValue as Int
            handleOperationType(opType, friend)
            // 设置备注和删除好友执行后关闭菜单
            if (opType == ALERT_OP_TYPE_ALIAS_NAME || opType == ALERT_OP_TYPE_DELETE_FRIEND) {
                dismissItemOptionMenuDialog()
            }
        }
    }

    fun showItemOptionMenuDialog(itemFriend: FriendInfo) {
        // Dismissing first keeps at most one sheet open and clears the old state before the new
        // friend's state is built.
        dismissItemOptionMenuDialog()

        // Must run before the sheet is created, because both sheet factories read the view model
        // state.
        refreshStateAfterDialogOperationFinished(itemFriend)

        // The management-level sheet is used only for grantable phone friends on supported
        // versions; every other friend gets the enhanced menu sheet.
        mAlertView = if (shouldShowManagementPermissionLevelSheet(itemFriend)) {
            AlertViewForRemoteFriendSetting.createManagementPermissionLevelWithViewModel(
                activityContext,
                viewModel,
                getString(R.string.contact_invite_manage_permission),
                { levelValue ->
                    handleManagementPermissionLevelSelected(
                        itemFriend = viewModel.currentFriend ?: itemFriend,
                        targetLevel = levelValue
                    )
                },
                { newDisplayName ->
                    saveRemoteFriendRemark(viewModel.currentFriend ?: itemFriend, newDisplayName)
                },
                {
                    // Callbacks prefer viewModel.currentFriend, which refreshes replace with the
                    // stored entry, over the captured itemFriend, so later actions use the latest
                    // flags.
                    handleOperationType(ALERT_OP_TYPE_DELETE_FRIEND, viewModel.currentFriend ?: itemFriend)
                    dismissItemOptionMenuDialog()
                }
            )
        } else {
            // This sheet's actions come from the menu items built in
            // refreshStateAfterDialogOperationFinished; its own callback only closes it.
            AlertViewForRemoteFriendSetting.createEnhancedWithViewModel(
                activityContext,
                viewModel,
                getString(R.string.contact_invite_manage_permission),
                StringsValue.getStringByID(R.string.cancel_),
                {
                    dismissItemOptionMenuDialog()
                }
            )
        }
        // 显示弹窗
        mAlertView?.show()
    }

    /**
     * Trims, then cuts to 20 characters: "  Mom  " becomes "Mom", and input that is all spaces is
     * rejected as empty.
     */
    private fun saveRemoteFriendRemark(itemFriend: FriendInfo, rawName: String) {
        val name = rawName.trim().take(MAX_FRIEND_REMARK_LENGTH)
        if (name.isEmpty()) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.friend_remark_empty_error))
            return
        }

        val currentDevice = getFriendInfoOfCurrentDevice()
        if (currentDevice == null) {
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.contact_invite_device_info_error))
            return
        }

        // The stored entry for the same friend_id is preferred over the passed friend, so the
        // update carries the latest flags; itemFriend is used only when storage has no match.
        val latestFriendModel = RemoteFriendsStorage.currentDeviceRemoteFriendList
            ?.firstOrNull { it.friend_id == itemFriend.friend_id }
            ?: itemFriend
        // A friend_flag of 0 or less stops the save with an error toast, so that flag value is
        // never sent with a remark change.
        if (latestFriendModel.friend_flag <= 0) {
            Logger.error("friend flag invalid when save remote friend remark:${latestFriendModel.friend_id},${latestFriendModel.friend_flag}")
            ToastManager.showUiToast(StringsValue.getStringByID(R.string.operation_error))
            return
        }

        val currentDisplayName = UIFriendManager.getInstance().getFriendDisplayName(latestFriendModel)
            ?.trim()
            .orEmpty()
        // An unchanged name sends no request; only the sheet state is refreshed, from the stored
        // entry.
        if (name == currentDisplayName) {
            refreshStateAfterDialogOperationFinished(latestFriendModel)
            return
        }

        val toUpdateFriend = latestFriendModel.cloneAsCopy().apply {
            friend_alias_name = name
        }
        RemoteFriendsSignaling().updateFriend(currentDevice, toUpdateFriend)
        ProcessShow.show(StringsValue.getStringByID(R.string.processing_tip))
    }

    /**
     * True only when the friend is grantable and the phone, device and friend versions all support
     * the newer management-permission flow.
     */
    private fun shouldShowManagementPermissionLevelSheet(itemFriend: FriendInfo): Boolean {
        if (!isGrantablePhoneFriend(itemFriend)) {
            return false
        }
        return UserDisplayConditionChecker().isPhoneRemoteMgmtPermissionNewExperienceSupported(
            AppInfoContext.appVersionName,
            currentDeviceInfo?.appVersion,
            itemFriend.appVersion
        )
    }

    private fun isGrantablePhoneFriend(
        itemFriend: FriendInfo,
        deviceInfo: FriendInfo? = currentDeviceInfo
    ): Boolean {
        // False when there is no device, when the friend is a device-type friend, when the friend
        // is the signed-in user, or when the friend is the device's user-tel admin.
        val devInfo = deviceInfo ?: return false
        if (RelationHelper.isFriendTypeXjbDevice(itemFriend)) {
            return false
        }

        if (AppUserContext.getUserMe()?.id == itemFriend.friend_id) {
            return false
        }

        // The default argument reads currentDeviceInfo; createRemoteFriendItemData passes its own
        // device argument instead.
        return !RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(devInfo, itemFriend)
    }

    private fun shouldShowDeleteContact(itemFriend: FriendInfo): Boolean {
        // Hides delete for the signed-in user and for the device's user-tel admin; with no device,
        // only the self check applies.
        val me = AppUserContext.getUserMe()
        val devInfo = currentDeviceInfo
        val isRemoteAdmin = devInfo != null && RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(devInfo, itemFriend)
        return me?.id != itemFriend.friend_id && !isRemoteAdmin
    }

    /**
     * Header for the sheet: a display name with an empty-string fallback, and the phone number in
     * the contact-invite format.
     */
    private fun buildPermissionDialogHeaderData(itemFriend: FriendInfo): RemoteFriendSettingHeaderData = RemoteFriendSettingHeaderData(
        friendInfo = itemFriend,
        displayName = UIFriendManager.getFriendDisplayNameWithDefault(itemFriend) ?: "",
        phoneText = getString(
            R.string.contact_invite_phone_formatter,
            itemFriend.user_tel
        )
    )

    private fun dismissItemOptionMenuDialog() {
        // Clearing mAlertView and the view model makes the refresh callback skip the sheet rebuild
        // until a sheet opens again.
        mAlertView?.dismiss()
        mAlertView = null
        viewModel.clearState()
    }

    /**
     * Closes the progress started by any request, rebuilds the page list, and, when a sheet is
     * open, reloads its state from the stored entry with the same friend_id. If no stored entry
     * matches, the sheet state is left unchanged.
     */
    private val remoteFriendsRefreshedCallback = object : AbstractEventCallback() {
        override fun run() {
            ProcessShow.close()
            updatePageRemoteFriendListDisplay()

            val currentFriend = viewModel.currentFriend
            if (mAlertView != null && currentFriend != null) {
                RemoteFriendsStorage.currentDeviceRemoteFriendList
                    ?.firstOrNull { it.friend_id == currentFriend.friend_id }
                    ?.let { refreshStateAfterDialogOperationFinished(it) }
            }
        }
    }

    //页面显示时调用
    override fun onChgFragmentShow(extraParam: Any?) {
        Logger.info("onChgFragmentShow")
        // Each time the page is shown again it redraws from RemoteFriendsStorage; no new request
        // is sent.
        onShowLegacy()
    }

    //页面隐藏时调用
    override fun onChgFragmentHide(extraParam: Any?) {
        Logger.info("onChgFragmentHide")
    }

    private fun onShowLegacy() {
        updatePageRemoteFriendListDisplay()
    }

    private fun resetRemoteFriendDisplayOrder() {
        // Both the order and its device binding are cleared together, so the next bind starts with
        // no order.
        remoteFriendDisplayOrder.clear()
        remoteFriendDisplayDeviceId = null
    }

    private fun bindRemoteFriendDisplayOrderToDevice(deviceInfo: FriendInfo) {
        val deviceId = deviceInfo.friend_id
        // Resets only when a different device is bound. For example, an order bound to 100 is
        // cleared when device 200 is bound, but not when 100 is bound again.
        if (remoteFriendDisplayDeviceId != null && remoteFriendDisplayDeviceId != deviceId) {
            resetRemoteFriendDisplayOrder()
        }
        remoteFriendDisplayDeviceId = deviceId
    }

    private fun updatePageRemoteFriendListDisplay() {
        //切换到主线程
        ApplicationContext.runOnUiThread {
			val deviceInfo = currentDeviceInfo
			// With no device, the order, list and counts are cleared so nothing from an earlier
			// device is shown.
			if (deviceInfo == null) {
				resetRemoteFriendDisplayOrder()
				otherFriendsList.clear()
				updateFriendListUiState()
				return@runOnUiThread
			}

			bindRemoteFriendDisplayOrderToDevice(deviceInfo)
			val remoteFriendsList = RemoteFriendsStorage.currentDeviceRemoteFriendList
			if (remoteFriendsList != null) {
			    val waitingApprovalFriends = mutableListOf<FriendInfo>()
				for (model in remoteFriendsList) {
					// The signed-in user is skipped; the non-null assertion throws if no user is
					// available.
					if (model.friend_id != AppUserContext.getUserMe()!!.id) {
						// 好友状态取 friend_flag 低6位
						//不处理好友黑名单
						if ((model.friend_flag and 0x3f) == 50) {
							continue
						}

						// Entries with friend_id -2 are skipped.
						if (model.friend_id == -2L) {
							continue
						}

						// Only entries whose low six bits equal 20, 10, 11 or 21 are kept; any
						// other value is skipped.
						if (((model.friend_flag and 0x3f) == 20)
							|| ((model.friend_flag and 0x3f) == 10)
							|| ((model.friend_flag and 0x3f) == 11)
							|| ((model.friend_flag and 0x3f) == 21)) {
							//等待确认的好友
						} else {
							continue
						}
						waitingApprovalFriends.add(model)

					}
				}

		            // The merge gets the previous order and the filtered friends; both the stored
		            // order and the visible list are replaced with its results.
		            val orderedFriendsResult = mergeRemoteFriendDisplayOrder(
		                currentDisplayOrder = remoteFriendDisplayOrder,
		                refreshedFriends = waitingApprovalFriends
		            )
		            remoteFriendDisplayOrder.clear()
		            remoteFriendDisplayOrder.addAll(orderedFriendsResult.displayOrder)
		            otherFriendsList.clear()
		            otherFriendsList.addAll(orderedFriendsResult.orderedFriends)
                updateFriendListUiState()
			} else {
				// Null storage, as right after the clear in onViewCreated, empties the list and
				// the order.
				Logger.error("remote friends empty")
				resetRemoteFriendDisplayOrder()
				otherFriendsList.clear()
                updateFriendListUiState()
			}
        }
    }

    //为Compose预先生成RemoteFriendItemData的数据
    fun createRemoteFriendItemData(friendInfo: FriendInfo, currentDeviceInfo: FriendInfo?, isExtraHandleWaitingApproval: Boolean = false):
            RemoteFriendItemData {

        // The remark string is the fallback name. The waiting suffix below is appended only for
        // low-six-bit values 20 or 21, not for 10 or 11, even though the list filter keeps all
        // four.
        var displayName = UIFriendManager.getInstance().getFriendDisplayNameWithDefault(friendInfo, StringsValue.getStringByID(R.string.is_remark))
        val uiDisplay = UserInfoUiDisplay()

        if (isExtraHandleWaitingApproval) {
            //等待确认的好友，显示“等待～确认”
            if (((friendInfo.friend_flag and 0x3f) == 20) || ((friendInfo.friend_flag and 0x3f) == 21)
            ) {
                displayName += StringsValue.getStringByID(R.string.waite_someone_pass)
            }
        }

        val nicknameText = StringsValue.getStringByID(R.string.nickname) + ": " + uiDisplay.getUserNickNameRobust(friendInfo)
        // Combines the flag, the three app versions, the user type and grantability into an
        // optional resource id; null leaves the item without a summary line.
        val permissionSummaryTitleResId = getContactInvitePermissionSummaryTitleResId(
            friendFlag = friendInfo.friend_flag,
            phoneAppVersion = AppInfoContext.appVersionName,
            deviceAppVersion = currentDeviceInfo?.appVersion,
            friendAppVersion = friendInfo.appVersion,
            friendUserType = friendInfo.user_type,
            hasPermissionToGrantByWechat = isGrantablePhoneFriend(friendInfo, currentDeviceInfo)
        )
        val permissionSummaryText = permissionSummaryTitleResId?.let {
            getString(
                R.string.contact_invite_permission_summary_formatter,
                getString(it)
            )
        }
        val isAutoAnswerEnabled = FriendFlagHelper.isAutoAnswerEnabled(friendInfo.friend_flag)
        // Without a device, silent call is always shown as off.
        val isSilentCallEnabled = currentDeviceInfo?.let {
            RelationHelper.isPhoneUserBeDeviceFriendAdminOrSilentCall(it, friendInfo)
        } ?: false

        val isSupportUserRemoteControl = currentDeviceInfo?.let {
            UserDisplayConditionChecker().isDeviceSupportUserRemoteControl(it.appVersion)
        } ?: false

        // Both tag texts switch between the remote-control wording and the legacy wording,
        // following the same device-version check used for the grant tip.
        val silentCallOffTag =
            if (isSupportUserRemoteControl) R.string.mgmt_permission_enabled_tag else R.string.mgmt_permission_enabled_tag_for_legacy

        val silentCallOnTag =
            if (isSupportUserRemoteControl) R.string.mgmt_permission_disabled_tag else R.string.mgmt_permission_disabled_tag_for_legacy


        // Shown as enabled for the device's user-tel admin whatever the flag says, and otherwise
        // follows the view-video-recording setting in friend_flag.
        val isViewActivityRecordingEnabled =
            RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(currentDeviceInfo, friendInfo) ||
            FriendFlagHelper.isViewVideoRecordingEnabled(friendInfo.friend_flag)

        // Null display name and phone fall back to empty strings; deviceVersion and the summary
        // may stay null.
        return RemoteFriendItemData(
            friendInfo = friendInfo,
            displayName = displayName ?: "",
            nicknameText = nicknameText,
            phoneText = friendInfo.user_tel ?: "",
            isAutoAnswerEnabled = isAutoAnswerEnabled,
            isSilentCallEnabled = isSilentCallEnabled,
            isViewActivityRecordingEnabled = isViewActivityRecordingEnabled,
            slientCallEnabledTagText = StringsValue.getStringByID(silentCallOffTag),
            slientCallDisabledTagText = StringsValue.getStringByID(silentCallOnTag),
            deviceVersion = currentDeviceInfo?.appVersion,
            permissionSummaryText = permissionSummaryText
        )
    }

    /**
     * Values computed once per item and passed to RemoteFriendItem, so the composable does not
     * query the managers itself.
     */
    data class RemoteFriendItemData(
        val friendInfo: FriendInfo,
        val displayName: String,
        val nicknameText: String,
        val phoneText: String,
        val isAutoAnswerEnabled: Boolean,
        val isSilentCallEnabled: Boolean,
        val isViewActivityRecordingEnabled: Boolean,
        val slientCallEnabledTagText: String,
        val slientCallDisabledTagText: String,
        val deviceVersion: String? = null,
        val permissionSummaryText: String? = null
    )

}
