package com.renbenix.plugin.substitute.fragment.master

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.adapter.HistoryListViewAdapter
import com.renbenix.plugin.substitute.common.CommonUtils
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterHistoryBinding
import com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsSignaling
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.call.XjbCallManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.VideoCallHistoryRecordManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.callhistory.CallHistoryListFormatter
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.entity.MsgNotify
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.bothdeviceandphone.remotecontrol.signalingcontrol.remotefriends.RemoteFriendsStorage
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper
import com.renbenix.obtenix.log.CalledByLogMsgHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.network.qmrequest.requestservice.userinfo.DeviceInfoForFriendRequestService
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyCoordinator
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyResult
import com.renbenix.obtenix.phone.boxapplock.BoxAppLockApplyTarget
import com.renbenix.obtenix.phone.picture.SelectSendPictureHelper
import com.renbenix.obtenix.phone.remotecontrol.NativeRemoteControlGate
import com.renbenix.obtenix.phone.remotecontrol.PhoneUserRemoteControlOpenHelper
import com.renbenix.obtenix.phone.rtc.call.PhoneStartCallFragmentHelper
import com.renbenix.obtenix.phone.ui.contact.ContactFunctionController
import com.renbenix.obtenix.phone.ui.dialog.PermissionTipDialogManager
import com.renbenix.obtenix.phone.ui.fragment.history.HistoryLockMenuStatus
import com.renbenix.obtenix.phone.ui.fragment.history.HistoryLockMenuTarget
import com.renbenix.obtenix.phone.ui.fragment.history.HistoryLockMenuUiState
import com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaDataManager
import com.renbenix.obtenix.phone.ui.fragment.history.HistoryMenuAreaItemModel
import com.renbenix.obtenix.phone.ui.fragment.history.buildHistoryLockMenuUiState
import com.renbenix.obtenix.phone.ui.fragment.history.canToggleHistoryLockMenuItem
import com.renbenix.obtenix.phone.ui.navigation.DeviceInfoH5EntrySource
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.phone.ui.orientation.PhoneNormalPageOrientationHelper
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.contact.UnreadMsgManager
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.statusbar.StatusBarDisplayManager
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.ui.utils.V
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager
import com.renbenix.obtenix.userrelation.UIFriendManager
import kotlinx.coroutines.launch
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

@RuntimePermissions
class HistoryFragment : BaseFriendFragment(), ILegacyFragmentShowHide {

    /**
     * The adapter holds this same list instance. updateListView clears and refills it in place
     * rather than replacing it, so notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private val listHistory: ArrayList<LocalChatHistory> = ArrayList<LocalChatHistory>()
    private var _binding: FragmentMasterHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window requireNotNull
     * throws.
     */
    private val binding: FragmentMasterHistoryBinding
        get() = requireNotNull(_binding)

    var tv_name: TextView? = null
    private var lv_History: ListView? = null
    private var tv_history_empty: TextView? = null
    var adapter: HistoryListViewAdapter? = null

    private var menuAreaRecycler: RecyclerView? = null
    private var menuAreaAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    private val contactFunctionController = ContactFunctionController()

    // 用于标记是否为体验账号
    private var isExperience = false

    /**
     * Non-null while a lock toggle request is in flight. toggleLockMenuTarget returns early while
     * it is set, so at most one toggle runs at a time. bindMenuItemUi also passes it to
     * canToggleHistoryLockMenuItem to decide which items stay enabled.
     */
    private var activeLockMenuOperationTarget: HistoryLockMenuTarget? = null

    /**
     * Activity result launchers must be registered before the fragment reaches STARTED, which is
     * why this is a property initializer. The picker allows at most 9 items.
     */
    private val sendMediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
            SelectSendPictureHelper.getInstance().showSelectedPhotoPickerResult(fragmentManager, uris)
        }

    private val deviceInfoForFriendRequestService = DeviceInfoForFriendRequestService()

    /**
     * Holds entries only for lock targets present in the menu list. The set and apply helpers
     * overwrite existing keys and never add new ones, so an empty map means this friend's menu has
     * no lock item.
     */
    private val lockMenuStates: MutableMap<HistoryLockMenuTarget, HistoryLockMenuUiState> = LinkedHashMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMasterHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Clearing activeLockMenuOperationTarget keeps a recreated view from starting out with every
     * lock item blocked. With menuAreaAdapter null, notifyLockMenuItemsChanged becomes a no-op.
     * The lock coroutines run on viewLifecycleOwner.lifecycleScope, which is cancelled once the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.disposeHistoryVoicePlayback()
        _binding = null
        contactFunctionController.dismissMessageActionSheet()
        menuAreaAdapter = null
        lockMenuStates.clear()
        activeLockMenuOperationTarget = null
    }

    /**
     * initView must run before onShowLegacy. onShowLegacy reads tv_name and adapter, and
     * loadDeviceLockStatus returns early unless initView has seeded lockMenuStates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        onShowLegacy()
        removeFriendUnreadMsg()

        AppCommonEventObserver.addCallback(AppCommonEventType.NEW_MESSAGE_UI_REFRESH, newMessageUiCallback, javaClass)
        AppCommonEventObserver.addCallback(AppCommonEventType.CHAT_HISTORY_UPDATED, newMessageUiCallback, javaClass)
    }

    private fun initView(rootView: View): View {
        // 初始化体验账号标记
        isExperience = ExperienceXjbListManager.getInstance().judgeExperience(friendInfo.friend_id)

        lv_History =  rootView.findViewById<View>(R.id.lv_master_history) as ListView
        tv_history_empty = rootView.findViewById<TextView>(R.id.tv_history_empty)
        // The ListView shows tv_history_empty by itself whenever the adapter count is 0.
        lv_History?.emptyView = tv_history_empty

        rootView.findViewById<ImageView>(R.id.iv_back)!!.setOnClickListener {
            MasterFragmentController.chgFragmentBack()
        }
        val tv_back = V.f(rootView, R.id.tv_back) as TextView
        tv_back.visibility = View.VISIBLE
        tv_back.setOnClickListener {
            MasterFragmentController.chgFragmentBack()
        }

        adapter = HistoryListViewAdapter(
            activityContext,
            friendInfo, listHistory
        )
        lv_History!!.adapter = adapter
        bindHistoryDeleteAction()
        tv_name = rootView.findViewById<TextView>(R.id.tv_history_name)
        tv_name?.text = UIFriendManager.getFriendDisplayName(friendInfo)

        // Must come before seedUnknownLockMenuStates, which reads dataList. The grid adapter also
        // reads this shared dataList live in getItemCount and onBindViewHolder.
        HistoryMenuAreaDataManager.getInstance().initDataList(friendInfo)
        seedUnknownLockMenuStates()
        menuAreaRecycler = rootView.findViewById(R.id.history_menu_area_recycler)
        val menuItemCount = HistoryMenuAreaDataManager.getInstance().dataList.size
        val spanCount = calculateHistoryMenuSpanCount(menuItemCount)
        val rowCount = calculateHistoryMenuRowCount(menuItemCount, spanCount)
        // The compact item height is used only when the menu wraps to more than one row.
        val itemHeightRes = if (rowCount > 1) {
            R.dimen.phone_history_menu_item_compact_height
        } else {
            R.dimen.phone_history_menu_item_height
        }
        val itemHeightPx = resources.getDimensionPixelSize(itemHeightRes)
        menuAreaRecycler?.run {
            val lp = layoutParams
            // The grid gets a fixed height of rowCount × itemHeightPx. For example, 2 rows at 150
            // px each give 300 px.
            lp?.height = rowCount * itemHeightPx
            layoutParams = lp
        }
        menuAreaRecycler?.layoutManager = GridLayoutManager(activityContext, spanCount)
        menuAreaAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_history_bottom_menu, parent, false)
                // Each cell is forced to itemHeightPx so the rows exactly fill the fixed grid
                // height set above.
                itemView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    itemHeightPx
                )
                return object : RecyclerView.ViewHolder(itemView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val itemView = holder.itemView
                val itemModel = HistoryMenuAreaDataManager.getInstance().dataList[position]
                bindMenuItemUi(itemView, itemModel)

                // A disabled view does not fire its click listener. Lock items that bindMenuItemUi
                // disabled therefore ignore taps, even though they are marked clickable here.
                itemView.isClickable = true
                itemView.isFocusable = true

                itemView.setOnClickListener {
                    // menuOpType decides the action. 8, 13 and 14 open the same page, 15 and 16
                    // toggle lock targets, and unknown values are only logged.
                    when(itemModel.menuOpType) {
                        1 -> { sendPhoto() }
                        // The tip dialog is shown first. The generated
                        // sendMessageWithPermissionCheck then requests RECORD_AUDIO and calls
                        // sendMessage only once it is granted.
                        2 -> { PermissionTipDialogManager.tipDialogWrapper(activityContext,
                            listOf(Manifest.permission.RECORD_AUDIO),
                            "APP\u9700\u8981\u9ea6\u514b\u98ce\u6743\u9650\u7528\u4e8e\u53d1\u9001\u6d88\u606f\uff0c\u8bf7\u5141\u8bb8\u6743\u9650\u3002\u60a8\u5982\u679c\u62d2\u7edd\u6743\u9650\u8bf7\u6c42\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e0a\u8ff0\u529f\u80fd\u3002"
                        ) {
                            sendMessageWithPermissionCheck()
                        } }
                        3 -> { openSafetyRecordPager() }
                        4 -> { openDeviceInfoPage() }
                        // This item starts startMCall, not startVideoCall, and needs both CAMERA
                        // and RECORD_AUDIO.
                        5 -> { PermissionTipDialogManager.tipDialogWrapper(activityContext,
                            listOf(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO),
                            "APP\u9700\u8981\u76f8\u673a\u548c\u9ea6\u514b\u98ce\u6743\u9650\u7528\u4e8e\u89c6\u9891\u901a\u8bdd\uff0c\u8bf7\u5141\u8bb8\u6743\u9650\u3002\u60a8\u5982\u679c\u62d2\u7edd\u6743\u9650\u8bf7\u6c42\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e0a\u8ff0\u529f\u80fd\u3002"
                        ) {
                            startMCallWithPermissionCheck(friendInfo)
                        } }
                        6 -> { // 远程设置
                            // Remote setting opens only while the friend is online; otherwise the
                            // user sees a toast.
                            if(OnlineStatusManager.getInstance().isEntityOnline(friendInfo)) {
                                MasterFragmentController.getInstance().chgFragment(
                                    RemoteSettingFragment::class.java.name)
                            } else {
                                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.offline_can_not_remote_setting))
                            }
                        }
                        7 -> { // 邀请远程查看
                            MasterFragmentController.getInstance().chgFragment(
                                ShareInviteFragment::class.java.name
                            )
                        }
                        8 -> { openHistoryMorePage() }
                        9 -> { openUserRemoteControlFromHistory() }
                        10 -> { openBoxAppUsageHistoryPage() }
                        11 -> { PhoneNavigationOpenHelper.openActivityOverviewPage(friendInfo.friend_id) }
                        12 -> { PhoneNavigationOpenHelper.openEventListPage(friendInfo.friend_id) }
                        13, 14 -> { openHistoryMorePage() }
                        15 -> { toggleLockMenuTarget(HistoryLockMenuTarget.PERSONAL_CENTER) }
                        16 -> { toggleLockMenuTarget(HistoryLockMenuTarget.TREASURE_BOX) }
                        else -> { Logger.error("unknown op type:${itemModel.menuOpType}")}
                    }
                }
            }

            override fun getItemCount(): Int {
                return HistoryMenuAreaDataManager.getInstance().dataList.size
            }
        }
        menuAreaRecycler?.adapter = menuAreaAdapter
        return rootView
    }

    /**
     * Every menu item whose op type maps to a lock target starts as UNKNOWN until
     * loadDeviceLockStatus answers. Items with no lock target get no entry at all.
     */
    private fun seedUnknownLockMenuStates() {
        lockMenuStates.clear()
        HistoryMenuAreaDataManager.getInstance().dataList.forEach { item ->
            val target = HistoryLockMenuTarget.fromMenuOpType(item.menuOpType)
            if (target != null) {
                lockMenuStates[target] = HistoryLockMenuUiState(HistoryLockMenuStatus.UNKNOWN)
            }
        }
    }

    /**
     * Item views are recycled. The non-lock branch therefore resets every property the lock branch
     * sets (background, badge, status text, alpha, enabled), or a reused cell would keep its lock
     * styling.
     */
    internal fun bindMenuItemUi(itemView: View, itemModel: HistoryMenuAreaItemModel) {
        val iconView = itemView.findViewById<ImageView>(R.id.iv_menu_icon)!!
        val textView = itemView.findViewById<TextView>(R.id.tv_menu_text)!!
        val iconAreaView = itemView.findViewById<View>(R.id.rl_menu_icon_area)!!
        val lockBadgeView = itemView.findViewById<ImageView>(R.id.iv_lock_badge)!!
        val lockStatusView = itemView.findViewById<TextView>(R.id.tv_lock_status)!!
        iconView.setImageResource(itemModel.menuDrawableRes)
        textView.text = itemModel.menuName

        val target = HistoryLockMenuTarget.fromMenuOpType(itemModel.menuOpType)
        if (target == null) {
            iconAreaView.background = null
            lockBadgeView.visibility = View.GONE
            lockStatusView.visibility = View.GONE
            itemView.alpha = 1.0f
            itemView.isEnabled = true
            itemView.contentDescription = itemModel.menuName
            return
        }

        // A target with no entry is shown as UNKNOWN.
        val state = lockMenuStates[target] ?: HistoryLockMenuUiState(HistoryLockMenuStatus.UNKNOWN)
        iconAreaView.setBackgroundResource(lockIconBackgroundRes(state.status))
        lockBadgeView.visibility = lockBadgeVisibility(state.status)
        // The badge image is set only when the badge is visible, which means only for UNLOCKED or
        // LOCKED.
        if (lockBadgeView.visibility == View.VISIBLE) {
            lockBadgeView.setImageResource(lockBadgeRes(state.status))
        }
        lockStatusView.visibility = View.VISIBLE
        lockStatusView.setText(lockStatusTextRes(state.status))
        lockStatusView.setTextColor(ContextCompat.getColor(itemView.context, lockStatusColorRes(state.status)))

        // Disabled lock items are dimmed to 0.72 alpha. The content description adds the status
        // text so screen readers announce the lock state along with the item name.
        val enabled = canToggleHistoryLockMenuItem(state, activeLockMenuOperationTarget)
        itemView.alpha = if (enabled) 1.0f else 0.72f
        itemView.isEnabled = enabled
        itemView.contentDescription = "${itemModel.menuName} ${lockStatusView.text}"
    }

    private fun lockIconBackgroundRes(status: HistoryLockMenuStatus): Int {
        return when (status) {
            HistoryLockMenuStatus.UNLOCKED -> R.drawable.history_lock_menu_icon_bg_unlocked
            HistoryLockMenuStatus.LOCKED -> R.drawable.history_lock_menu_icon_bg_locked
            HistoryLockMenuStatus.UNKNOWN,
            HistoryLockMenuStatus.OPERATING -> R.drawable.history_lock_menu_icon_bg_unknown
        }
    }

    private fun lockBadgeVisibility(status: HistoryLockMenuStatus): Int {
        return when (status) {
            HistoryLockMenuStatus.UNLOCKED,
            HistoryLockMenuStatus.LOCKED -> View.VISIBLE
            HistoryLockMenuStatus.UNKNOWN,
            HistoryLockMenuStatus.OPERATING -> View.GONE
        }
    }

    /**
     * This is called only when the badge is visible, so the else branch stands for UNLOCKED.
     */
    private fun lockBadgeRes(status: HistoryLockMenuStatus): Int {
        return when (status) {
            HistoryLockMenuStatus.LOCKED -> R.drawable.ic_history_lock_badge_locked
            else -> R.drawable.ic_history_lock_badge_unlocked
        }
    }

    private fun lockStatusTextRes(status: HistoryLockMenuStatus): Int {
        return when (status) {
            HistoryLockMenuStatus.UNLOCKED -> R.string.history_lock_status_unlocked
            HistoryLockMenuStatus.LOCKED -> R.string.history_lock_status_locked
            HistoryLockMenuStatus.UNKNOWN -> R.string.history_lock_status_unknown
            HistoryLockMenuStatus.OPERATING -> R.string.history_lock_status_operating
        }
    }

    private fun lockStatusColorRes(status: HistoryLockMenuStatus): Int {
        return when (status) {
            HistoryLockMenuStatus.UNLOCKED -> R.color.history_lock_status_unlocked
            HistoryLockMenuStatus.LOCKED -> R.color.history_lock_status_locked
            HistoryLockMenuStatus.UNKNOWN,
            HistoryLockMenuStatus.OPERATING -> R.color.history_lock_status_unknown
        }
    }

    /**
     * Does nothing when the menu has no lock items. A missing user (null id becomes 0) or a
     * non-positive friend id sets UNKNOWN without sending a request. While the request runs, every
     * lock item shows OPERATING. onShowLegacy passes false so that ordinary page shows never raise
     * a failure toast.
     */
    private fun loadDeviceLockStatus(showFailureToast: Boolean) {
        if (lockMenuStates.isEmpty()) {
            return
        }
        val currentUserId = AppUserContext.getUserMe()?.id ?: 0L
        val friendId = friendInfo.friend_id
        if (currentUserId <= 0L || friendId <= 0L) {
            setAllLockMenuStates(HistoryLockMenuStatus.UNKNOWN)
            if (showFailureToast) {
                showLockFailureToast()
            }
            return
        }

        setAllLockMenuStates(HistoryLockMenuStatus.OPERATING)
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                deviceInfoForFriendRequestService
                    .requestBoxAppLockSuspend(currentUserId, friendId)
            }.onSuccess { boxAppLock ->
                applyBoxAppLockToLockMenuStates(boxAppLock.toInt())
            }.onFailure {
                Logger.warn("history lock status load failed:${it.message}")
                setAllLockMenuStates(HistoryLockMenuStatus.UNKNOWN)
                if (showFailureToast) {
                    showLockFailureToast()
                }
            }
        }
    }

    /**
     * currentState is captured before switching to OPERATING so each failure path can restore it.
     * Locking happens only from UNLOCKED; any other status that passes canToggle sends an unlock.
     * activeLockMenuOperationTarget is set before the id check and cleared on the invalid-id,
     * success and failure paths.
     */
    internal fun toggleLockMenuTarget(target: HistoryLockMenuTarget) {
        if (activeLockMenuOperationTarget != null) {
            return
        }
        val currentState = lockMenuStates[target] ?: HistoryLockMenuUiState(HistoryLockMenuStatus.UNKNOWN)
        if (!currentState.canToggle) {
            return
        }
        val shouldLock = currentState.status == HistoryLockMenuStatus.UNLOCKED
        activeLockMenuOperationTarget = target
        lockMenuStates[target] = HistoryLockMenuUiState(HistoryLockMenuStatus.OPERATING)
        notifyLockMenuItemsChanged()

        val currentUserId = AppUserContext.getUserMe()?.id ?: 0L
        val friendId = friendInfo.friend_id
        if (currentUserId <= 0L || friendId <= 0L) {
            activeLockMenuOperationTarget = null
            restoreLockMenuTargetState(target, currentState)
            showLockFailureToast()
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            runCatching {
                val coordinator = BoxAppLockApplyCoordinator(this@HistoryFragment.javaClass)
                coordinator.apply(
                    friendInfo,
                    target.toBoxAppLockApplyTarget(),
                    shouldLock
                )
            }.onSuccess { result ->
                activeLockMenuOperationTarget = null
                // On a Failure result only this target goes back to its earlier state, and the
                // result's own message is shown.
                if (result is BoxAppLockApplyResult.Failure) {
                    restoreLockMenuTargetState(target, currentState)
                    ToastManager.showApplicationToast(result.message)
                    return@onSuccess
                }
                // When the result carries a boxAppLock value, all lock targets are recomputed from
                // it, not only the toggled one.
                result.boxAppLock?.let { boxAppLock ->
                    applyBoxAppLockToLockMenuStates(boxAppLock)
                }
                ToastManager.showApplicationToast(result.message)
            }.onFailure {
                Logger.warn("history lock update failed:${it.message}")
                activeLockMenuOperationTarget = null
                restoreLockMenuTargetState(target, currentState)
                showLockFailureToast()
            }
        }
    }

    private fun setAllLockMenuStates(status: HistoryLockMenuStatus) {
        // This iterates a copy of the keys and overwrites only targets that already exist.
        lockMenuStates.keys.toList().forEach { target ->
            lockMenuStates[target] = HistoryLockMenuUiState(status)
        }
        notifyLockMenuItemsChanged()
    }

    private fun applyBoxAppLockToLockMenuStates(boxAppLock: Int) {
        lockMenuStates.keys.toList().forEach { target ->
            lockMenuStates[target] = buildHistoryLockMenuUiState(boxAppLock, target)
        }
        notifyLockMenuItemsChanged()
    }

    private fun restoreLockMenuTargetState(target: HistoryLockMenuTarget, state: HistoryLockMenuUiState) {
        lockMenuStates[target] = state
        notifyLockMenuItemsChanged()
    }

    /**
     * The whole grid is rebound because one lock value or the in-flight marker can change several
     * items at once.
     */
    private fun notifyLockMenuItemsChanged() {
        menuAreaAdapter?.notifyDataSetChanged()
    }

    private fun showLockFailureToast() {
        ToastManager.showApplicationToast(
            StringsValue.getStringByID(R.string.history_lock_operation_failed_toast)
        )
    }

    private fun HistoryLockMenuTarget.toBoxAppLockApplyTarget(): BoxAppLockApplyTarget {
        return when (this) {
            HistoryLockMenuTarget.PERSONAL_CENTER -> BoxAppLockApplyTarget.PERSONAL_CENTER
            HistoryLockMenuTarget.TREASURE_BOX -> BoxAppLockApplyTarget.TREASURE_BOX
        }
    }

    /**
     * Friend id -2 and operator pseudo friends do not open this page; the tap does nothing.
     */
    private fun openHistoryMorePage() {
        if (friendInfo.friend_id == -2L ||
            UIFriendManager.isOperatorPseudoUIFriend(friendInfo.friend_id)
        ) {
            return
        }
        val args = BaseFriendFragment.buildBundle(friendInfo.friend_id)
        MasterFragmentController.chgFragment(HistoryMoreFragment::class.java, args)
    }

    private fun openBoxAppUsageHistoryPage() {
        // Only a user who passes the RelationHelper admin check opens the usage history; anyone
        // else gets the no-right toast.
        if (!RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)) {
            ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.rsp_no_right))
            return
        }
        val args = BaseFriendFragment.buildBundle(friendInfo.friend_id)
        MasterFragmentController.chgFragment(BoxAppUsageHistoryFragment::class.java, args)
    }

    /**
     * The long press is always consumed by returning true. Rows that are not LocalChatHistory, or
     * whose msg_type is 2, offer no delete.
     */
    private fun bindHistoryDeleteAction() {
        lv_History?.setOnItemLongClickListener { _, _, position, _ ->
            val history = adapter?.getItem(position) as? LocalChatHistory
                ?: return@setOnItemLongClickListener true
            if (history.msg_type == 2) {
                return@setOnItemLongClickListener true
            }
            val title = StringsValue.getStringByID(R.string.history_delete_single_confirm_title)
            val tip = StringsValue.getStringByID(R.string.history_delete_single_confirm_tip)
            showDeleteConfirmDialog(title = title, tip = tip, dialogTag = "history_delete_single_confirm") {
                    // History is stored per user_tel, so deleting needs a non-empty user_tel and
                    // fails with a toast without one. After a successful delete the list reloads
                    // from storage.
                    val me = AppUserContext.getUserMe()?.user_tel ?: ""
                    if (me.isEmpty()) {
                        Logger.error("delete single history failed: user identity empty")
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.history_delete_fail))
                        return@showDeleteConfirmDialog
                    }
                    val deleted = ChatHistoryManager.deleteSingleHistoryForUser(
                        activityContext, me, friendInfo.friend_id.toString(), history
                    )
                    Logger.info("delete single history result=${deleted}, contactId=${friendInfo.friend_id}")
                    if (deleted) {
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.history_delete_success))
                        updateListView()
                    } else {
                        ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.history_delete_fail))
                    }
                }
            true
        }
    }

    private fun showDeleteConfirmDialog(
        title: String,
        tip: String,
        dialogTag: String,
        onConfirm: () -> Unit
    ) {
        // If the host is not an AppCompatActivity, the CommonUtils dialog shows only the tip with
        // no title. Its button dismisses the dialog and then runs onConfirm.
        val hostActivity = activityContext as? AppCompatActivity
        if (hostActivity == null) {
            val noTitleDialog = CommonUtils.showDialog(tip)
            noTitleDialog.setBtnOnClickListener {
                noTitleDialog.dismiss()
                onConfirm()
            }
            return
        }
        ConfirmDialogHelper()
            .buildConfirmDialog(
                title,
                tip,
                StringsValue.getStringByID(R.string.delete),
                StringsValue.getStringByID(R.string.cancel_),
                { onConfirm() },
                { }
            )
            .show(hostActivity.supportFragmentManager, dialogTag)
    }

    private fun isStartedState(): Boolean {
         return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /**
     * The event may arrive off the main thread, so the work hops to the UI thread. Refreshes are
     * dropped while the fragment is below STARTED; onShowLegacy reloads the list on the next show.
     */
    private val newMessageUiCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            ApplicationContext.runOnUiThread {
                if (isStartedState()) {
                    updateListView()
                    removeFriendUnreadMsg()
                } else {
                    Logger.info("not in started state")
                }
            }
        }
    }

    /**
     * Throws if ActivityContextManager has no current activity.
     */
    internal val activityContext: Activity
        get() = ActivityContextManager.getActivityContext()!!

    internal fun openUserRemoteControlFromHistory() {
        if (friendInfo == null || friendInfo.friend_id == -2L) {
            return
        }
        val gateResult = NativeRemoteControlGate.evaluate(friendInfo)
        Logger.info(
            "history remote control gate, friendId:${friendInfo.friend_id}, native:${gateResult.enabled}, " +
                "reason:${gateResult.reason}, appVersion:${friendInfo.appVersion}"
        )
        // When the gate is enabled, startUserRemoteControl is called directly without the
        // generated permission request. The other path shows the tip dialog and requests
        // RECORD_AUDIO first. Both paths end in PhoneUserRemoteControlOpenHelper.open.
        if (gateResult.enabled) {
            startUserRemoteControl()
        } else {
            PermissionTipDialogManager.tipDialogWrapper(activityContext,
                listOf(Manifest.permission.RECORD_AUDIO),
                "APP\u9700\u8981\u9ea6\u514b\u98ce\u6743\u9650\u7528\u4e8e\u65e7\u7248\u8fdc\u7a0b\u63a7\u5c4f\uff0c\u8bf7\u5141\u8bb8\u6743\u9650\u3002\u60a8\u5982\u679c\u62d2\u7edd\u6743\u9650\u8bf7\u6c42\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u4e0a\u8ff0\u529f\u80fd\u3002"
            ) {
                startLegacyUserRemoteControlWithPermissionCheck()
            }
        }
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun startUserRemoteControl() {
        if (friendInfo == null || friendInfo.friend_id == -2L) {
            return
        }
        PhoneUserRemoteControlOpenHelper.open(friendInfo, "history_fragment")
    }

    /**
     * This exists so a separate generated startLegacyUserRemoteControlWithPermissionCheck can
     * request RECORD_AUDIO for the legacy path before delegating.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun startLegacyUserRemoteControl() {
        startUserRemoteControl()
    }

    private fun openDeviceInfoPage() {
        PhoneNavigationOpenHelper.openDeviceInfoForFriend(
            friendInfo.friend_id,
            DeviceInfoH5EntrySource.HISTORY
        )
    }

    private fun openSafetyRecordPager() {
        PhoneNavigationOpenHelper.openSafetyRecordPage(friendInfo.friend_id)
    }

    /**
     * A friend without topic_tome cannot receive a picture. "curfriend" is written before the
     * experience check, so it is set even when sending is refused. Any exception here is printed
     * and swallowed.
     */
    private fun sendPhoto() {
        try {
            val topic_tome = friendInfo.topic_tome
            if (topic_tome == null) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.canotsendmsg))
                return
            }
            val sdkMap = SdkInterfaceManager.getHostApplicationItf().globalMap
            sdkMap["curfriend"] = friendInfo.friend_id

            // 检查是否为体验账号，如果是则不允许发送图片
            if (isExperience) {
                ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.exp_can_not_use_function))
                return
            }

            SelectSendPictureHelper.getInstance()
                .showSelectPicturePage(topic_tome, activityContext, sendMediaPickerLauncher)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The generated code picks the denied handler whose permission set matches the request.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
    open fun showCameraOrRecordCameraDenied() {
        ToastManager.showApplicationToast(getString(R.string.camera_or_mic_denied_tip))
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    open fun showCameraDenied() {
        ToastManager.showApplicationToast(getString(R.string.camera_denied_tip))
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    open fun showRecordAudioDenied() {
        ToastManager.showApplicationToast(getString(R.string.mic_denied_tip))
    }

    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    open fun sendMessage() {
        contactFunctionController.sendMessage(activityContext, friendInfo, isExperience)
    }

    @NeedsPermission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
    open fun startVideoCall(friendInfo: FriendInfo) {
        // "-2".toLong() is -2L. That id goes to CommonUtils.callKefu instead of placing a call.
        if (friendInfo.friend_id != "-2".toLong()) {
            try {
                val sdkMap = SdkInterfaceManager.getHostApplicationItf().globalMap
                sdkMap.remove("serivcecall")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(friendInfo, 1)
        } else {
            //客服
            CommonUtils.callKefu()
        }
    }

    /**
     * A failure to remove "serivcecall" is logged and the call still goes ahead, using call way 3.
     */
    @NeedsPermission(Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
    open fun startMCall(friendInfo: FriendInfo) {
        try {
            val sdkMap = SdkInterfaceManager.getHostApplicationItf().globalMap
            sdkMap.remove("serivcecall")
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error("ex:${e.message}")
        }
        PhoneStartCallFragmentHelper.startCallOutBySelectedCallWay(friendInfo, 3)

        // 版本检查：从 3.6.2 开始使用 bye reason 代替 remote_friends 信令
        if (UserDisplayConditionChecker().isVersionGreaterEqualThan(friendInfo.appVersion, 3, 6, 2)) {
            Logger.info("device362 support bye reason, skip remote friends")
            return
        }

        // 旧版本：通过 remote_friends 信令查询是否允许被静默呼叫
        RemoteFriendsSignaling().getFriends(friendInfo, object : ResultCallback() {
            override fun processMessage(s: String?) {
                // No list, or no entry for the current user, leaves the call running. Only the
                // user's own entry without the auto-answer flag ends all calls and shows the tip.
                val friendList = RemoteFriendsStorage.currentDeviceRemoteFriendList ?: return
                val meId = AppUserContext.getUserMe()?.id

                for (id in friendList) {
                    if (meId != null && id.friend_id == meId) {
                        Logger.info("found myself")
                        val autoAnswerEnabled = FriendFlagHelper.isAutoAnswerEnabled(id.friend_flag)
                        if (!autoAnswerEnabled) {
                            Logger.info("monitor call, but auto answer disabled")
                            XjbCallManager.getInstance().byeAll()
                            val tip = getString(R.string.silent_call_disabled_tip)
                            ToastManager.showUiToastLong(tip)
                        }
                        return
                    }
                }
            }

            override fun onError(i: Int) {
                Logger.error("getFridend Error=$i")
            }
        })
    }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Playback is stopped here but only disposed in onDestroyView. Unread markers are cleared
     * again on leaving.
     */
    override fun onStop() {
        super.onStop()
        adapter?.stopHistoryVoicePlayback()
        removeFriendUnreadMsg()
    }

    private fun removeFriendUnreadMsg() {
        // The unread object is reloaded before removal so a stale in-memory copy does not
        // overwrite newer stored data. A failed removal is logged, and the save and notify steps
        // still run.
        Logger.debug("updateListView:${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")
        //清理本地首页的未读信息
        VideoCallHistoryRecordManager.clearHomePendingReminderByFriendId(
            friendInfo.friend_id,
            false
        )

        // 这个是详情页的角标消除
        UnreadMsgManager.getInstance().reloadUserUnReadMsgObject()
        try {
            UnreadMsgManager.getInstance().removeUnReadMsgBean(friendInfo.friend_id)
        } catch (e: Exception) {
            Logger.error(e.stackTraceToString())
        }

        UnreadMsgManager.getInstance().saveUnreadMsgObject()
        VideoCallHistoryRecordManager.notifyHomePendingReminderChanged()
    }

    private fun onShowLegacy() {
        val activity = activityContext
        PhoneNormalPageOrientationHelper.restorePortraitForNormalPhonePage(
            activity,
            "HistoryFragment.onShowLegacy"
        )
        StatusBarDisplayManager.getInstance().resetStatusBarDefaultStatus(
            activity.window
        )

        tv_name?.text = UIFriendManager.getFriendDisplayName(friendInfo)
        // The stored value holds JSON entries each ending in ";". The entry for this receiver and
        // sender pair is removed by exact text match; for example "A;B;" minus "B;" leaves "A;".
        val noticeVal = SdkPreferenceUtil.getInstance().getString("msgNotify", "")
        if (!TextUtils.isEmpty(noticeVal)) {
            val msgNotify = MsgNotify()
            msgNotify.revUID = SdkInterfaceManager.getHostApplicationItf().get_me().id.toString()
            try {
                msgNotify.senderUID = friendInfo.friend_id.toString()
            } catch (e: Exception) {
                Logger.debug("history notify fallback id used")
                msgNotify.senderUID = "" + friendId
            }
            val toMsgNotifyStr = JsonUtils.objectToJson(msgNotify)
            if (noticeVal.contains("" + toMsgNotifyStr)) {
                val noticeResult = noticeVal.replace(toMsgNotifyStr + ";", "")
                SdkPreferenceUtil.getInstance().setString("msgNotify", noticeResult)
            }
        }
        // The list refresh comes before the lock status request, and the lock load shows no
        // failure toast here.
        updateListView()
        loadDeviceLockStatus(showFailureToast = false)
    }

    private fun updateListView() {
        Logger.debug("updateListView:${CalledByLogMsgHelper().getUpperLevelCalledByLog()}")

        // Cleared and refilled in place, because the adapter holds this list.
        // groupHistoryByFiveMinute writes its output into listHistory.
        listHistory.clear()
        val user_tel = AppUserContext.getUserMe()?.user_tel ?: ""
        val list: List<LocalChatHistory?> = ChatHistoryManager.getHistoryByIdForUser(
            activityContext,
            user_tel,
            friendInfo!!.friend_id.toString()
        )
        val formatter = CallHistoryListFormatter()
        formatter.groupHistoryByFiveMinute(list, listHistory)

        adapter?.notifyDataSetChanged()

        // Jumps to the last row, and skips this when the list is empty.
        if (adapter?.count ?: 0 > 0) {
            lv_History?.setSelection(adapter!!.count - 1) // 滚动到最后一条数据
        }
    }

    /**
     * Every show re-runs onShowLegacy: orientation, status bar, notify cleanup, list reload and
     * lock status reload.
     */
    override fun onChgFragmentShow(extraParam: Any?) {
        Logger.debug("onChgFragmentShow")
        onShowLegacy()
    }

    override fun onChgFragmentHide(extraParam: Any?) {
        Logger.debug("onChgFragmentHide")
    }
}

/**
 * Clamps to 1..5, so zero items still gives one column.
 */
internal fun calculateHistoryMenuSpanCount(menuItemCount: Int): Int {
    return menuItemCount.coerceIn(1, MAX_HISTORY_MENU_SPAN_COUNT)
}

internal fun calculateHistoryMenuRowCount(menuItemCount: Int, menuSpanCount: Int): Int {
    // Never below one row: 7 items over 5 spans gives 2 rows.
    val safeItemCount = menuItemCount.coerceAtLeast(1)
    val safeSpanCount = menuSpanCount.coerceIn(1, MAX_HISTORY_MENU_SPAN_COUNT)
    // Rounds up so a partially filled last row is counted.
    return (safeItemCount + safeSpanCount - 1) / safeSpanCount
}

private const val MAX_HISTORY_MENU_SPAN_COUNT = 5
