/*
 * Shows a permission-management screen under a title bar, where each row opens a system or vendor
 * settings page, a web help page or a dialog, or asks for runtime permissions. The view binding
 * exists only from onCreateView until onDestroyView. onViewCreated wires three rows through the
 * binding and hands the rest to __bindClicks, which finds them by resource id. The one-key row
 * goes through the dispatcher extension in the sibling file. Its permission result comes back
 * through onRequestPermissionsResult, which forwards it so the extension can call
 * showAllPermissionSuccess, noPermission or neverAskPermissionAgain.
 */
package com.renbenix.obtenix.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.androidnotification.notificationchannel.AndroidNotificationChannelManager
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.cellphone.databinding.LayoutAllowPermissionBinding
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.os.AndroidManufacturer
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper
import com.renbenix.obtenix.permission.PermissionHelp
import com.renbenix.obtenix.permission.PermissionUtils
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.ui.dialog.keepalive.KeepAliveDialogHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.webview.WebviewPhoneHelper

class AllowPermissionFragment : PhoneTitleBarFragment() {

    /**
     * Nullable backing field, so the view tree can be released in onDestroyView while the fragment
     * instance lives on.
     */
    private var _binding: LayoutAllowPermissionBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = LayoutAllowPermissionBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, any binding access fails with a NullPointerException from the !! in the
        // getter.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // __bindClicks works on the passed root view, so it does not depend on the binding.
        __bindClicks(view)
        setTitle(R.string.phone_settings_permission_manager)
        setTitleLightColorScheme(true)

        // When isHuaweiLike() is true this opens the general app settings instead of the
        // notification settings.
        binding.rlNotificationBanner.setOnClickListener {
            Logger.info("rlNotificationBanner")

            runCatching {
                if(AndroidManufacturer.getInstance().isHuaweiLike()){
                    KeepAliveHelper.goAppSetting()
                }else{
                    KeepAliveHelper.goAppNotificationSetting()
                }
            }.onFailure {
                Logger.error("invite notification channel failed, fallback to app setting")
                KeepAliveHelper.goAppSetting()
            }
        }

        binding.rlNotificationVideoInvite.setOnClickListener {
            Logger.info("rlNotificationBanner")

            runCatching {
                // A blank channel id from the lookup means no usable channel was found. The user
                // then gets a toast asking them to place one device call to the app first, and no
                // settings page opens.
                if (AndroidManufacturer.getInstance().isXiaoMi()) {
                    val channelId =
                        AndroidNotificationChannelManager.findCallInviteNotificationChannelIdByXiaoMi()
                    Logger.info("mipush channel id: $channelId")
                    if (channelId.isNotBlank()) {
                        AndroidNotificationChannelManager.openNotificationChannelSetting(channelId)
                    } else {
                        ToastManager.showPhoneToastOverride("由于小米推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置")
                    }
                } else if (AndroidManufacturer.getInstance().isHuaweiLike()) {
                    val channelId =
                        AndroidNotificationChannelManager.findCallInviteNotificationChannelIdByHuawei()
                    Logger.info("huawei channel id: $channelId")
                    if (channelId.isNotBlank()) {
                        AndroidNotificationChannelManager.openNotificationChannelSetting(channelId)
                    } else {
                        ToastManager.showPhoneToastOverride("由于华为推送的限制，请您先进行一次设备呼叫手机端app操作，再进行设置")
                    }
                } else {
                    // When neither manufacturer check matches, the manager's generic call-invite
                    // channel opener is used.
                    AndroidNotificationChannelManager.openCallInviteNotificationChannelSetting()
                }
            }.onFailure {
                Logger.error("invite notification channel failed, fallback to app setting")
                KeepAliveHelper.goAppSetting()
            }
        }

        binding.rlOverlay.setOnClickListener {
            Logger.info("rlOverlay")
            // Passes the clicked view's context and this app's package name, so the overlay page
            // targets this app.
            AndroidSystemHelper.goToOverlayPermission(
                it.context,
                it.context.packageName
            )
        }
    }

    /**
     * Binds the seven remaining rows by id rather than through the binding. Each row maps to one
     * public handler below.
     */
    private fun __bindClicks(view: View) {
        view.findViewById<View>(R.id.rl_one_key_permission)
            .setOnClickListener { oneKeyPermission() }
        view.findViewById<View>(R.id.rl_backstage_popup)
            .setOnClickListener { backstagePopup() }
        view.findViewById<View>(R.id.rl_ignoring_battery)
            .setOnClickListener { ignoringBattery() }
        view.findViewById<View>(R.id.rl_backstage_guide)
            .setOnClickListener { backstageGuide() }
        view.findViewById<View>(R.id.rl_auto_start)
            .setOnClickListener { keepAlive() }
        view.findViewById<View>(R.id.rl_other_permission)
            .setOnClickListener { grantOtherPermission() }
        view.findViewById<View>(R.id.rl_notification)
            .setOnClickListener { goAppSettingPager() }
    }

    /**
     * 所有权限开启成功
     */
    fun showAllPermissionSuccess() {
        ToastManager.showPhoneToastOverride(
            getString(R.string.permission_success)
        )
    }


    /**
     * 一键授权
     */
    fun oneKeyPermission() {
        // Calls the generated extension, which shows the success toast at once if all three
        // permissions are already held, and otherwise starts a request.
        showAllPermissionSuccessWithPermissionCheck()
    }

    /**
     * 后台弹窗权限
     */
    fun backstagePopup() {
        //检查后台弹窗权限
        if (!PermissionUtils.hasBackstagePopup(activity)) {
            // This runs only when the popup permission is missing. Otherwise the click does
            // nothing.
            val manufacturer = AndroidManufacturer.getInstance().manufacturer
            // Only an exact "mi" match goes to the vendor permission-editor activity. Failures
            // there are just printed, with no fallback to the app details page.
            if (manufacturer == "mi") {
                try {
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity"
                    )
                    // activity!! throws if the fragment is no longer attached.
                    intent.putExtra("extra_pkgname", activity!!.packageName)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                //跳转权限设置界面
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // A "package:<name>" URI makes the details settings open on this app's own page.
                val uri = Uri.fromParts("package", activity!!.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

    /**
     * 忽略电池优化权限
     */
    fun ignoringBattery() {
        // If the app is already exempt from battery optimisation, this only shows a toast.
        // Otherwise it shows the exemption request.
        if (PermissionUtils.isIgnoringBatteryOptimizations(activity)) {
            ToastManager.showPhoneToastOverride(getString(R.string.has_ignoring_battery))
        } else {
            PermissionUtils.showIgnoringBatteryPermission(activity)
        }
    }

    /**
     * 后台设置指引
     */
    fun backstageGuide() {
        // Builds the help URL from the host plus the app's basic-info query parameters, then opens
        // it in the phone webview with the guide title.
        val url = WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(WebApi.APP_BACKGROUND_SETTING_HELP_URL)
        WebviewPhoneHelper().openUrlWithWebviewPhone(url, getString(R.string.phone_backstage_guide))
    }

    /**
     * 保活权限
     */
    fun keepAlive() {
        KeepAliveHelper.keepAlive()
    }

    /**
     * 其他权限
     */
    fun grantOtherPermission() {
        // Both the activity and the fragmentManager must be present; the !! throws if the fragment
        // is detached. The dialog is shown under the tag "keep_alive".
        val dialogFragment = KeepAliveDialogHelper.getBackstagePermissionDialog(
            activity!!
        )
        dialogFragment.show(fragmentManager!!, "keep_alive")

    }

    /**
     * 通知权限
     */
    fun goAppSettingPager() {
        // Checks with the application context, then either shows a toast or opens the notification
        // settings.
        if (KeepAliveHelper.hasNotificationPermission(ApplicationContext.getContext())) {
            ToastManager.showPhoneToastOverride(getString(R.string.has_notification_permission))
        } else {
            KeepAliveHelper.goAppNotificationSetting()
        }
    }

    /**
     * 权限申请结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // super runs first. Then the request code and grant results go to the dispatcher
        // extension; the permission names are not forwarded.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to the dispatcher
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 权限被拒绝
     */
    fun noPermission() {
        // Called by the dispatcher when a request is denied but can still be asked again.
        PermissionHelp.noPermissionDefaultTips(ApplicationContext.getContext())
    }

    /**
     * 权限被拒绝不再询问
     */
    fun neverAskPermissionAgain() {
        // Called by the dispatcher when a denied permission can no longer be asked for.
        PermissionHelp.noPermissionDefaultTipsInNeverAsk(ApplicationContext.getContext())
    }
}
