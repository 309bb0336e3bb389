/*
 * Decides and performs phone-side page navigation through MasterFragmentController. Login,
 * registration and password reset choose between legacy fragments and a FusionAuth fragment, based
 * on session flags. The top-level functions decide whether the current user may see a friend's
 * safety records and which SafetyRecordPageAction entries to offer; PhoneNavigationOpenHelper
 * calls them before opening those pages. The public friend entry points of
 * PhoneNavigationOpenHelper first reject friend ids of zero or less with a toast. The safety
 * record pages then check permission against the locally cached contact, and show a denial toast,
 * open the page directly or offer a chooser sheet.
 */
package com.renbenix.obtenix.phone.ui.navigation

import android.app.Activity
import android.os.Bundle
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.fragment.master.AdminShareQrInviteFragment
import com.renbenix.plugin.substitute.fragment.master.LoginFragment
import com.renbenix.plugin.substitute.fragment.master.NewPhoneMainFragment
import com.renbenix.plugin.substitute.fragment.master.PeaceActivityLedgerEventListFragment
import com.renbenix.plugin.substitute.fragment.master.PeaceActivityLedgerFragment
import com.renbenix.plugin.substitute.fragment.master.RegistFragment
import com.renbenix.plugin.substitute.fragment.master.RegisterSetProfileFragment
import com.renbenix.plugin.substitute.fragment.master.ResetPasswordFragment
import com.renbenix.plugin.substitute.fragment.master.ShareInviteFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.client.phone.fusionauth.QmOneKeyFusionAuthManager
import com.renbenix.obtenix.config.ServerAddressStorage
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.i18n.LocaleHelper
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.devicebehaviorledger.DeviceBehaviorLedgerCompatibilityChecker
import com.renbenix.obtenix.phone.devicebehaviorledger.PeaceActivityLedgerLaunchArgs
import com.renbenix.obtenix.phone.remotecontrol.PhoneUserRemoteControlOpenHelper
import com.renbenix.obtenix.phone.servicestaff.ServiceStaffAppManager
import com.renbenix.obtenix.phone.ui.dialog.alertview.AlertViewActionSheet
import com.renbenix.obtenix.phone.ui.fragment.FusionAuthLoginFragment
import com.renbenix.obtenix.phone.ui.fragment.ResetPasswordPreVerifiedFragment
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.activity.ActivityOrientationHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import com.renbenix.obtenix.context.AppInfoContext
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.userrelation.FriendFlagHelper

/**
 * Returns no actions when the user lacks permission. It returns only the activity ledger when the
 * friend's device supports it, and otherwise the legacy overview and event list pair. The defaults
 * read the running app version and the admin relation for this friend.
 */
fun buildSafetyRecordPageActions(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.appVersionName,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
): List<SafetyRecordPageAction> {
    if (!hasPeaceActivityLedgerPermission(
            friendInfo = friendInfo,
            isAdmin = isAdmin,
            phoneVersionName = phoneVersionName
        )
    ) {
        return emptyList()
    }
    // A one-item list makes openSafetyRecordPage open the page directly; the two-item legacy list
    // makes it show an action sheet.
    return if (DeviceBehaviorLedgerCompatibilityChecker.isSupported(friendInfo)) {
        listOf(SafetyRecordPageAction.PEACE_ACTIVITY_LEDGER)
    } else {
        legacySafetyRecordPageActions()
    }
}

/**
 * Alias of hasPeaceActivityLedgerPermission that derives admin status from the friend.
 */
fun hasSafetyRecordPagePermission(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.appVersionName
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    phoneVersionName = phoneVersionName
)

/**
 * Variant for callers that already have the admin status and version.
 */
fun hasSafetyRecordPagePermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    isAdmin = isAdmin,
    phoneVersionName = phoneVersionName
)

/**
 * Looks up admin status for this friend, then applies the three-argument check.
 */
fun hasPeaceActivityLedgerPermission(
    friendInfo: FriendInfo,
    phoneVersionName: String = AppInfoContext.appVersionName
): Boolean = hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    phoneVersionName = phoneVersionName,
    isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
)

/**
 * Admins always pass. For anyone else the friend flag decides, read under the new or the old
 * permission rules. The new rules apply when the phone version and the friend's device version
 * (friendInfo.appVersion) support the new local management experience.
 */
fun hasPeaceActivityLedgerPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean,
    phoneVersionName: String
): Boolean {
    if (isAdmin) return true
    val newPermissionExperienceSupported = UserDisplayConditionChecker()
        .isPhoneLocalMgmtPermissionNewExperienceSupported(
            phoneVersion = phoneVersionName,
            deviceVersion = friendInfo.appVersion
        )
    return FriendFlagHelper.isViewVideoRecordingAllowed(
        flag = friendInfo.friend_flag,
        newExperienceEnabled = newPermissionExperienceSupported
    )
}

/**
 * Admins pass; otherwise friend_id must be positive and the friend flag must allow it, as in
 * hasPeaceActivityLedgerPermission. Zero or a negative id is denied.
 */
fun hasActivityOverviewPermission(
    friendInfo: FriendInfo,
    isAdmin: Boolean = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
): Boolean = isAdmin || (friendInfo.friend_id > 0 && hasPeaceActivityLedgerPermission(
    friendInfo = friendInfo,
    isAdmin = isAdmin,
    phoneVersionName = AppInfoContext.appVersionName
))

/**
 * Fallback actions for devices without ledger support, in menu order: overview first, then event
 * list.
 */
private fun legacySafetyRecordPageActions(): List<SafetyRecordPageAction> = listOf(
    SafetyRecordPageAction.ACTIVITY_OVERVIEW,
    SafetyRecordPageAction.EVENT_LIST
)

/**
 * Holds no fields of its own; it reaches other screens through the host global map keys
 * "contactview" and "curfriend".
 */
object PhoneNavigationOpenHelper {

    // Builds the agreement URL on the public external server address, with app basic info params;
    // ServiceAgreementNavigationHelper opens it in a browser.
    fun getPublicServiceAgreementFullUrl(): String {
        return WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(WebApi.APP_SERVICE_AGREEMENT_URL,
            ServerAddressStorage.getPublicExternalAccessServerUrl())
    }

    fun getPublicPrivacyPolicyFullUrl(): String {
        return WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(WebApi.APP_PRIVACY_POLICY_URL,
            ServerAddressStorage.getPublicExternalAccessServerUrl())
    }

    // userTel goes only to the legacy reset fragment; the FusionAuth path gets a fixed
    // initial_template_id instead. An exception during navigation is logged and shown as a retry
    // toast, not propagated.
    fun navigateToUnifiedResetPasswordFragment(userTel: String?) {
        try {
            if (isLegacyForResetPwd()) {
                val bundle = Bundle().apply { putString("userTel", userTel) }
                MasterFragmentController.chgFragment(ResetPasswordFragment::class.java, bundle)
            } else {
                val bundle = Bundle().apply { putString("initial_template_id", "100003") }
                MasterFragmentController.chgFragment(FusionAuthLoginFragment::class.java, bundle)
            }
        } catch (e: Exception) {
            Logger.error("跳转到重置密码页面失败: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("页面跳转失败，请重新打开APP再试")
        }
    }

    // Always opens the pre-verified reset fragment, whatever the FusionAuth flags say, with the
    // same log-and-toast failure handling.
    fun navigateToPreVerifiedPart2ResetPasswordFragment() {
        try {
            MasterFragmentController.chgFragment(ResetPasswordPreVerifiedFragment::class.java)
        } catch (e: Exception) {
            Logger.error("跳转到重置密码页面失败: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("页面跳转失败，请重新打开APP再试")
        }
    }

    // Registration follows the login flag (isLegacyForLogin), not the reset-password one. Its
    // FusionAuth path opens the same login fragment with no arguments.
    fun navigateToUnifiedRegisterFragment() {
        try {
            val legacy = isLegacyForLogin()
            Logger.info("navigateToUnifiedRegisterFragment,legacy:${legacy}")
            if (legacy) {
                MasterFragmentController.chgFragment(RegistFragment::class.java)
            } else {
                MasterFragmentController.chgFragment(FusionAuthLoginFragment::class.java)
            }
        } catch (e: Exception) {
            Logger.error("跳转到注册页面失败: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("页面跳转失败，请重新打开APP再试")
        }
    }

    // suppressAutoInternalAuthError reaches only the FusionAuth fragment, as a Bundle boolean; the
    // legacy LoginFragment receives no arguments.
    fun navigateToUnifiedLoginFragment(suppressAutoInternalAuthError: Boolean = false) {
        try {
            val legacy = isLegacyForLogin()
            Logger.info("navigateToUnifiedLoginFragment,legacy:${legacy},suppressAutoInternalAuthError:${suppressAutoInternalAuthError}")
            if (legacy) {
                MasterFragmentController.chgFragment(LoginFragment::class.java)
            } else {
                val bundle = Bundle().apply {
                    putBoolean("suppress_auto_internal_auth_error", suppressAutoInternalAuthError)
                }
                MasterFragmentController.chgFragment(FusionAuthLoginFragment::class.java, bundle)
            }
        } catch (e: Exception) {
            Logger.error("跳转到密码登录页面失败: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("页面跳转失败，请重新打开APP再试")
        }
    }

    /** 固定走 legacy 密码登录，不受 FusionAuth 开关影响。 */
    fun navigateToLegacyLoginFragment() {
        // Opens LoginFragment directly, with the same log-and-toast failure handling as the
        // unified entry.
        try {
            MasterFragmentController.chgFragment(LoginFragment::class.java)
        } catch (e: Exception) {
            Logger.error("跳转到密码登录页面失败: ${e.stackTraceToString()}")
            ToastManager.showUiToastOverride("页面跳转失败，请重新打开APP再试")
        }
    }

    // If opening the profile setup page throws, this falls back to the main page; an exception in
    // that fallback is not caught here.
    fun fragmentJumpAfterRegisterLoginSuccess() {
        try {
            fragmentJumpAfterLoginSuccess(RegisterSetProfileFragment::class.java)
        } catch (e: Exception) {
            Logger.error("跳转到注册后引导页面失败: ${e.stackTraceToString()}")
            fragmentJumpAfterLoginSuccess()
        }
    }

    // Clears the whole fragment stack first, so the target becomes the only page. The contact
    // cache key is removed and the service app status updated before the target opens. The resume
    // fallback toast is shown only after navigation, and only when consumeIfFresh returns true.
    fun fragmentJumpAfterLoginSuccess(fragmentClass: Class<*> = NewPhoneMainFragment::class.java) {
        MasterFragmentController.removeAll()
        // 清理全局 map 中的联系人缓存 key
        SdkInterfaceManager.getHostApplicationItf().globalMap.remove("contactview")
        // 按登录用户类别更新客服 App 状态
        AppUserContext.getUserMe()?.let {
            // Skipped when getUserMe returns null.
            ServiceStaffAppManager.updateServiceAppStatusByLoginUserCategory(it.user_category)
        }
        MasterFragmentController.chgFragment(fragmentClass)
        if (ContactInviteLoginResumeState.consumeIfFresh()) {
            ToastManager.showPhoneToast(StringsValue.getStringByID(R.string.contact_invite_login_resume_fallback))
        }
    }

    // An invalid id stops with a toast, and no permitted actions shows the denial toast. Exactly
    // one action opens directly, and more than one shows a chooser. For example, a non-admin whose
    // flag allows viewing, on a ledger-capable device, gets [PEACE_ACTIVITY_LEDGER] and the ledger
    // opens without a sheet.
    fun openSafetyRecordPage(friendInfo: FriendInfo) {
        val friendId = friendInfo.friend_id
        if (!isValidFriendId(friendId, "openSafetyRecordPage(friendInfo)")) {
            return
        }
        val actions = buildSafetyRecordPageActions(friendInfo)
        if (actions.isEmpty()) {
            showSafetyRecordPermissionDenied()
            return
        }
        if (actions.size == 1) {
            openSafetyRecordAction(friendId, actions.first())
            return
        }
        showSafetyRecordActionSheet(friendId, actions)
    }

    // Resolves the friend from the local contact list. If the friend is missing, no permission
    // check is done here: the legacy two-item sheet is shown, and neither choice's target rechecks
    // permission.
    fun openSafetyRecordPage(friendId: Long) {
        if (!isValidFriendId(friendId, "openSafetyRecordPage(friendId)")) {
            return
        }
        val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
        if (friendInfo != null) {
            openSafetyRecordPage(friendInfo)
            return
        }
        Logger.warn("openSafetyRecordPage(friendId) fallback legacy actions, reason:friendInfoNull, friendId:$friendId")
        showSafetyRecordActionSheet(friendId, legacySafetyRecordPageActions())
    }

    // Requires the controller's owner as an Activity; when it is null the user is asked to reopen
    // the app. Titles are built in the same order as actions, so the tapped position indexes back
    // into actions, and getOrNull ignores out-of-range positions.
    private fun showSafetyRecordActionSheet(friendId: Long, actions: List<SafetyRecordPageAction>) {
        val activity = MasterFragmentController.owner as Activity?
        if (activity == null) {
            ToastManager.showUiToastOverride("请重新打开app后再试")
            return
        }
        val titles = actions.map { action ->
            getSafetyRecordActionTitle(activity, action)
        }
        AlertViewActionSheet().show(
            activity = activity,
            menuItems = titles.toTypedArray()
        ) { position ->
            Logger.info("open activityHistory option:$position")
            actions.getOrNull(position)?.let { action ->
                openSafetyRecordAction(friendId, action)
            }
        }
    }

    // The when is exhaustive, so a new enum entry needs a title here and a target in
    // openSafetyRecordAction.
    private fun getSafetyRecordActionTitle(activity: Activity, action: SafetyRecordPageAction): String {
        return when (action) {
            SafetyRecordPageAction.PEACE_ACTIVITY_LEDGER -> activity.getString(R.string.peace_activity_ledger_title)
            SafetyRecordPageAction.ACTIVITY_OVERVIEW -> activity.getString(R.string.activity_history_chart_mode)
            SafetyRecordPageAction.EVENT_LIST -> activity.getString(R.string.activity_history_list_mode)
        }
    }

    // Overview opens the landscape chart web page and event list opens the portrait timeline.
    // Neither private target checks permission, unlike openPeaceActivityLedgerPage.
    private fun openSafetyRecordAction(friendId: Long, action: SafetyRecordPageAction) {
        when (action) {
            SafetyRecordPageAction.PEACE_ACTIVITY_LEDGER -> openPeaceActivityLedgerPage(friendId)
            SafetyRecordPageAction.ACTIVITY_OVERVIEW -> openActivityHistoryChartLegacy(friendId)
            SafetyRecordPageAction.EVENT_LIST -> openActivityHistoryListTimeline(friendId)
        }
    }

    // Unlike openSafetyRecordPage(friendId), a friend missing from the contact list is denied here
    // instead of getting a fallback.
    fun openActivityOverviewPage(friendId: Long) {
        if (!isValidFriendId(friendId, "openActivityOverviewPage")) {
            return
        }
        val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
        if (friendInfo == null) {
            Logger.warn("openActivityOverviewPage(friendId) denied, reason:friendInfoNull, friendId:$friendId")
            showActivityOverviewPermissionDenied()
            return
        }
        openActivityOverviewPage(friendInfo)
    }

    // Permission follows hasActivityOverviewPermission: admins pass, and everyone else needs the
    // flag check. Both branches log the local flag, so each allow or deny decision can be traced.
    fun openActivityOverviewPage(friendInfo: FriendInfo) {
        val friendId = friendInfo.friend_id
        if (!isValidFriendId(friendId, "openActivityOverviewPage(friendInfo)")) {
            return
        }
        val isAdmin = RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)
        if (hasActivityOverviewPermission(friendInfo, isAdmin)) {
            Logger.info("openActivityOverviewPage(friendInfo) local allow, friendId:$friendId,isAdmin:$isAdmin,localFlag:${friendInfo.friend_flag}")
            openActivityHistoryChartLegacy(friendId)
            return
        }
        Logger.info("openActivityOverviewPage(friendInfo) local denied, friendId:$friendId,isAdmin:$isAdmin,localFlag:${friendInfo.friend_flag}")
        showActivityOverviewPermissionDenied()
    }

    // Permission comes from canOpenSafetyRecordPage, which lets unknown friends through. A known
    // friend on a ledger-capable device goes to the ledger page; everyone else, including unknown
    // friends, gets the old timeline.
    fun openEventListPage(friendId: Long) {
        if (!isValidFriendId(friendId, "openEventListPage")) {
            return
        }
        if (!canOpenSafetyRecordPage(friendId, "openEventListPage")) {
            return
        }
        val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
        // The ledger page repeats the id and permission checks before opening.
        if (friendInfo != null && DeviceBehaviorLedgerCompatibilityChecker.isSupported(friendInfo)) {
            openPeaceActivityLedgerPage(friendId)
            return
        }
        openActivityHistoryListTimeline(friendId)
    }

    // Passes only the friend id bundle from BaseFriendFragment, so the ledger opens with no time
    // window.
    fun openPeaceActivityLedgerPage(friendId: Long) {
        if (!isValidFriendId(friendId, "openPeaceActivityLedgerPage")) {
            return
        }
        if (!canOpenSafetyRecordPage(friendId, "openPeaceActivityLedgerPage")) {
            return
        }
        val bundle = BaseFriendFragment.buildBundle(friendId)
        MasterFragmentController.chgFragment(PeaceActivityLedgerFragment::class.java, bundle)
    }

    /** 非法区间时回退全量列表。 */
    fun openPeaceActivityLedgerPage(
        friendId: Long,
        startTs: Long,
        endTs: Long,
        activityTitle: String?,
        deviceName: String?,
        filter: String = "all",
        windowPaddingMs: Long = 30000L,
    ) {
        // Opens the ledger's event list for one activity segment; it runs the same id and
        // permission checks as the other ledger entry.
        if (!isValidFriendId(friendId, "openPeaceActivityLedgerPage(activitySegment)")) {
            return
        }
        if (!canOpenSafetyRecordPage(friendId, "openPeaceActivityLedgerPage(activitySegment)")) {
            return
        }
        // A segment needs a positive start and an end strictly later than it. For example, start
        // 1000 with end 1000 fails and falls back to the unwindowed ledger page, which runs its
        // checks again.
        if (startTs <= 0L || endTs <= startTs) {
            Logger.warn("openPeaceActivityLedgerPage invalid segment, friendId:$friendId,start:$startTs,end:$endTs")
            openPeaceActivityLedgerPage(friendId)
            return
        }
        // The launch args, including filter and windowPaddingMs (30000 by default), are written
        // into the same bundle that already holds the friend id.
        val bundle = BaseFriendFragment.buildBundle(friendId)
        PeaceActivityLedgerLaunchArgs(
            startTs = startTs,
            endTs = endTs,
            activityTitle = activityTitle,
            deviceName = deviceName,
            initialFilter = filter,
            windowPaddingMs = windowPaddingMs,
        ).putInto(bundle)
        MasterFragmentController.chgFragment(PeaceActivityLedgerEventListFragment::class.java, bundle)
    }

    // Stores the friend id under the host global map key curfriend as well as in the bundle. No
    // permission check is applied.
    fun openShareInviteForFriend(friendId: Long) {
        if (!isValidFriendId(friendId, "openShareInviteForFriend")) {
            return
        }
        SdkInterfaceManager.getHostApplicationItf().globalMap["curfriend"] = friendId
        val bundle = BaseFriendFragment.buildBundle(friendId)
        MasterFragmentController.chgFragment(ShareInviteFragment::class.java, bundle)
    }

    // Unlike the share invite path, this leaves the global curfriend entry untouched.
    fun openAdminShareQrInviteForFriend(friendId: Long) {
        if (!isValidFriendId(friendId, "openAdminShareQrInviteForFriend")) {
            return
        }
        val bundle = BaseFriendFragment.buildBundle(friendId)
        MasterFragmentController.chgFragment(AdminShareQrInviteFragment::class.java, bundle)
    }

    // The title comes from the device_info string. source defaults to PHONE_NAVIGATION and is
    // forwarded unchanged to DeviceInfoH5OpenHelper.
    fun openDeviceInfoForFriend(
        friendId: Long,
        source: DeviceInfoH5EntrySource = DeviceInfoH5EntrySource.PHONE_NAVIGATION,
    ) {
        if (!isValidFriendId(friendId, "openDeviceInfoForFriend")) {
            return
        }
        DeviceInfoH5OpenHelper.open(
            friendId = friendId,
            title = StringsValue.getStringByID(R.string.device_info),
            source = source,
        )
    }

    // Always takes the H5 route through the friend-id overload, regardless of the native route
    // decision.
    fun openUserRemoteControlForFriend(friendId: Long) {
        openH5UserRemoteControlForFriend(friendId)
    }

    // A query with no toast: returns false for null or non-positive ids. Otherwise it is true only
    // when the decider picks NATIVE, given the app config switch.
    fun isNativeUserRemoteControlForFriend(friendInfo: FriendInfo?): Boolean {
        if (friendInfo == null || friendInfo.friend_id <= 0L) {
            return false
        }
        return NativeUserRemoteControlRouteDecider.decide(
            friendInfo = friendInfo,
            phoneNativeUserRemoteControlEnabled = AppConfig.phoneNativeUserRemoteControlEnabled,
        ) == UserRemoteControlRoute.NATIVE
    }

    // Returns false when the id is invalid (with a toast) or the route is not native (silently),
    // which leaves any other route to the caller. Otherwise it returns what
    // NativeUserRemoteControlRouteOpener.open reports.
    fun openNativeUserRemoteControlForFriend(friendInfo: FriendInfo): Boolean {
        if (!isValidFriendId(friendInfo.friend_id, "openNativeUserRemoteControlForFriend")) {
            return false
        }
        if (!isNativeUserRemoteControlForFriend(friendInfo)) {
            return false
        }
        return NativeUserRemoteControlRouteOpener.open(friendInfo)
    }

    // Passes the full FriendInfo with the fixed source tag phone_navigation.
    fun openUserRemoteControlForFriend(friendInfo: FriendInfo) {
        if (!isValidFriendId(friendInfo.friend_id, "openUserRemoteControlForFriend(friendInfo)")) {
            return
        }
        PhoneUserRemoteControlOpenHelper.open(friendInfo, "phone_navigation")
    }

    // The log name reused here is openUserRemoteControlForFriend, so this path and the friend-id
    // overload log under the same name.
    fun openH5UserRemoteControlForFriend(friendId: Long) {
        if (!isValidFriendId(friendId, "openUserRemoteControlForFriend")) {
            return
        }
        PhoneUserRemoteControlOpenHelper.open(friendId, "phone_navigation")
    }

    // Accepts ids above zero. For zero or negative ids it logs the caller's action name and shows
    // a generic operation error toast.
    private fun isValidFriendId(friendId: Long, actionName: String): Boolean {
        if (friendId > 0L) {
            return true
        }
        Logger.error("$actionName invalid friendId:$friendId")
        ToastManager.showUiToastOverride(StringsValue.getStringByID(R.string.operation_error))
        return false
    }

    /** 查不到 friend 时直接放行，不做权限拦截。 */
    private fun canOpenSafetyRecordPage(friendId: Long, actionName: String): Boolean {
        // Used by the event list and ledger entries. A friend missing from the contact list counts
        // as allowed, in contrast to openActivityOverviewPage, which denies it. A known friend
        // goes through hasPeaceActivityLedgerPermission, with admin status and app version looked
        // up.
        val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
        if (friendInfo == null) {
            Logger.warn("$actionName fallback without permission gate, reason:friendInfoNull, friendId:$friendId")
            return true
        }
        if (hasPeaceActivityLedgerPermission(friendInfo)) {
            return true
        }
        Logger.info("$actionName denied by safety record permission, friendId:$friendId")
        showSafetyRecordPermissionDenied()
        return false
    }

    private fun showSafetyRecordPermissionDenied() {
        ToastManager.showUiToastOverride(
            StringsValue.getStringByID(R.string.peace_activity_permission_denied_desc)
        )
    }

    private fun showActivityOverviewPermissionDenied() {
        ToastManager.showUiToastOverride(
            StringsValue.getStringByID(R.string.activity_overview_permission_denied_desc)
        )
    }

    // Builds the landscape chart web page. userId and targetUserId are written into the map from
    // apiAppBasicInfoAsParamMap before the URL is built; with no logged-in user, userId becomes
    // the text "null".
    private fun openActivityHistoryChartLegacy(friendId: Long) {
        val activity = MasterFragmentController.owner as Activity?
        if (activity == null) {
            ToastManager.showUiToastOverride("请重新打开app后再试")
            return
        }
        val apiAppBasicInfoAsParamMap = WebApiHelper.apiAppBasicInfoAsParamMap
        apiAppBasicInfoAsParamMap["userId"] = AppUserContext.getUserMe()?.id.toString()
        apiAppBasicInfoAsParamMap["targetUserId"] = friendId.toString() + ""
        val webUrl = WebApiHelper.buildWebApiUrlWithHostUrlAndParams(
            WebApi.SAFETY_ACTIVITY_HISTORY_URL,
            apiAppBasicInfoAsParamMap
        )
        val parameters = mutableMapOf<String, Any>(
            "webTitle" to activity.getString(R.string.activity_history_chart_mode),
            "webUrl" to webUrl,
            "bgColor" to "#36393c",
            "isBgLight" to false,
            "orientation" to "landscape",
            "moreOrientation" to "portrait"
        )
        // The help entry (title, URL, icon) is added only when the locale is not English.
        if (!LocaleHelper.isEnLanguage) {
            parameters["moreTitle"] = activity.getString(R.string.safety_help)
            parameters["moreUrl"] = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(WebApi.SAFETY_ACTIVITY_HISTORY_HELP_URL)
            parameters["moreIcon"] = R.drawable.selector_title_help
        }
        // moreIcon is an Int resource id, so fromMap stores it with putInt; the other values go
        // through putString or putBoolean.
        val bb = NavigationParameterBuilder.fromMap(parameters)
        // Orientation is switched to sensor landscape before the fragment change, matching the
        // "landscape" orientation value in the bundle.
        ActivityOrientationHelper.setOrientationSensorLandscape(activity)
        MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java, bb)
    }

    // Unlike the chart page, this adds the session id as JSESSIONID and builds the URL with the
    // Qm2 HTTPS host helper. It needs no Activity and has no help entry.
    private fun openActivityHistoryListTimeline(friendId: Long) {
        val apiAppBasicInfoAsParamMap = WebApiHelper.apiAppBasicInfoAsParamMap
        apiAppBasicInfoAsParamMap["userId"] = AppUserContext.getUserMe()?.id.toString()
        apiAppBasicInfoAsParamMap["targetUserId"] = friendId.toString()
        apiAppBasicInfoAsParamMap["JSESSIONID"] = QmSessionStorage.sessionId
        val webUrl = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(
            WebApi.APP_ACTIVITY_HISTORY_LIST_URL,
            apiAppBasicInfoAsParamMap
        )
        val parameters = mapOf(
            "webTitle" to StringsValue.getStringByID(R.string.activity_history_list_mode),
            "webUrl" to webUrl,
            "bgColor" to "#FFFFFF",
            "isBgLight" to true,
            "orientation" to "portrait"
        )
        val bb = NavigationParameterBuilder.fromMap(parameters)
        MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java, bb)
    }

    // True when FusionAuth is disabled for the current app session; login and registration then
    // use the legacy fragments.
    fun isLegacyForLogin() : Boolean{
        return QmOneKeyFusionAuthManager.isFusionAuthDisabledInCurrentAppSession()
    }

    // Password reset takes the legacy path when FusionAuth as a whole or only its reset-password
    // part is disabled for this session.
    fun isLegacyForResetPwd() : Boolean{
        return QmOneKeyFusionAuthManager.isFusionAuthDisabledInCurrentAppSession()
            || QmOneKeyFusionAuthManager.isFusionResetPasswdDisabledInCurrentAppSession()
    }

}
