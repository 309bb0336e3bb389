/*
 * Shows the phone "me" settings page: the user's name, number and photo, plus a list of items that
 * open other pages through MasterFragmentController. onViewCreated finds the views, wires every
 * item to clickSettingsItem, fills in the user info and adds a colored scrim over the status bar
 * area. The scrim and its layout listener are held in fields, so onDestroyView can detach them
 * from the root view while the binding still exists. The user info is refreshed again each time
 * the controller shows this page.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.fragment.base.AboutusFragment
import com.renbenix.plugin.substitute.fragment.base.UserInfoFragment
import com.renbenix.plugin.substitute.fragment.base.WebShowPhoneFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.api.WebApi
import com.renbenix.obtenix.api.WebApiHelper
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterSetting2Binding
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.network.qmrequest.session.QmSessionStorage
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.firstuse.FirstUseGuideStorage
import com.renbenix.obtenix.phone.permissionguide.PermissionGuideRemotePrefetchCoordinator
import com.renbenix.obtenix.phone.ui.dialog.alertview.AlertViewActionSheet
import com.renbenix.obtenix.phone.ui.fragment.AllowPermissionFragment
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.orientation.PhoneNormalPageOrientationHelper
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.image.HeadPhotoLoader

class MasterSetting2Fragment : PhoneTitleBarFragment(), ILegacyFragmentShowHide {
    private var _binding: FragmentMasterSetting2Binding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any other access throws on the null.
     */
    private val binding get() = _binding!!

    // UI Elements
    var mPhoneNumber: TextView? = null
    var mUserInfoPart: View? = null
    var mUserName: TextView? = null
    var mUserPhoto: ImageView? = null
    private var statusBarScrim: ColorDrawable? = null
    private var statusBarScrimLayoutListener: View.OnLayoutChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMasterSetting2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Must run before _binding is cleared, because removeStatusBarScrim reaches the root view
        // through _binding.
        removeStatusBarScrim()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PhoneNormalPageOrientationHelper.restorePortraitForNormalPhonePage(
            activity,
            "MasterSetting2Fragment.onViewCreated"
        )

        __bindViews(view)
        // Both helpers call findViewById on the view passed in, so they can run before super's
        // state matters but only after inflation.
        __bindClicks(view)

        setTitleLightColorScheme(false)
        applyStatusBarScrim(view)
        updateUserInfo()
        PermissionGuideRemotePrefetchCoordinator
            .prefetchCurrentDeviceOnceIfCacheMissing(requireContext())

        // First use set profile handling
        if (FirstUseGuideStorage.isNeedGoToSetProfile()) {
            Logger.info("first use set profile")
            FirstUseGuideStorage.clearFirstGoToSetProfile()
            MasterFragmentController.chgFragment(UserInfoFragment::class.java.name)
        }
    }

    private val isStartedState: Boolean
        get() = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private fun __bindClicks(root: View) {
        // Each id must exist in the layout; a missing one throws through the !! operator.
        root.findViewById<View>(R.id.phone_user_info)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_permission_manager)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_add_device)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_introduce)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_start_guide)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_faq)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_about_xjb)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
        root.findViewById<View>(R.id.phone_mile_more)!!.setOnClickListener { _v: View -> clickSettingsItem(_v) }
    }

    private fun __bindViews(root: View) {
        mUserPhoto = root.findViewById(R.id.user_photo)
        mPhoneNumber = root.findViewById(R.id.phone_number)
        mUserName = root.findViewById(R.id.user_name)
        mUserInfoPart = root.findViewById(R.id.phone_user_info)
    }

    /**
     * The null checks keep a repeated call from adding a second drawable or listener. Bounds are
     * set now, after every layout change, and once more in a post callback, when the view has been
     * measured and has a real width.
     */
    private fun applyStatusBarScrim(rootView: View) {
        if (statusBarScrim == null) {
            val scrim = ColorDrawable(
                ContextCompat.getColor(rootView.context, R.color.phone_me_page_bg_top)
            )
            // The view overlay draws above the root's children, so the color covers whatever
            // content sits under the status bar.
            rootView.overlay.add(scrim)
            statusBarScrim = scrim
        }
        if (statusBarScrimLayoutListener == null) {
            val listener = View.OnLayoutChangeListener { layoutView, _, _, _, _, _, _, _, _ ->
                updateStatusBarScrimBounds(layoutView)
            }
            rootView.addOnLayoutChangeListener(listener)
            statusBarScrimLayoutListener = listener
        }
        updateStatusBarScrimBounds(rootView)
        rootView.post { updateStatusBarScrimBounds(rootView) }
    }

    private fun updateStatusBarScrimBounds(rootView: View) {
        val statusBarHeight = getStatusBarHeight()
        // Before layout the width is 0, so the scrim gets empty bounds and draws nothing until a
        // later layout supplies a size.
        if (rootView.width <= 0 || statusBarHeight <= 0) {
            statusBarScrim?.setBounds(0, 0, 0, 0)
            return
        }

        statusBarScrim?.setBounds(0, 0, rootView.width, statusBarHeight)
    }

    private fun removeStatusBarScrim() {
        val rootView = _binding?.root
        statusBarScrim?.let { scrim ->
            rootView?.overlay?.remove(scrim)
        }
        statusBarScrim = null

        statusBarScrimLayoutListener?.let { listener ->
            rootView?.removeOnLayoutChangeListener(listener)
        }
        statusBarScrimLayoutListener = null
    }

    private fun getStatusBarHeight(): Int {
        // Starts from the app's own fallback dimension, and takes the system status bar height
        // only when it is larger. For example, a fallback of 72 px and a system value of 63 px
        // give 72.
        var statusBarHeight = resources.getDimensionPixelSize(R.dimen.phone_home_top_safe_fallback)
        try {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the system has no such resource, so the fallback is
            // kept.
            if (resourceId > 0) {
                statusBarHeight = maxOf(statusBarHeight, resources.getDimensionPixelSize(resourceId))
            }
        } catch (e: Exception) {
            // Keep the fallback height.
        }
        return statusBarHeight
    }

    private fun updateUserInfo() {
        val userMe = AppUserContext.getInstance().getUserMe()
        // With no signed-in user, only the name falls back to a fixed string; the number and photo
        // are left unchanged.
        if (userMe != null) {
            mUserName?.text = AppUserContext.myDisplayName
            mPhoneNumber?.text = userMe.user_tel
            HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleSquare(mUserPhoto, userMe)
        } else {
            mUserName?.text = StringsValue.getStringByID(R.string.devicename_xiaoguanjia)
        }
        // Clips the photo to its view outline, which takes its shape from the view's background.
        mUserPhoto?.clipToOutline = true
    }

    /**
     * Every clickable item is routed here by view id. The three web items pass a URL and a page
     * title to WebShowPhoneFragment in a Bundle under "webUrl" and "webTitle".
     */
    fun clickSettingsItem(view: View) {
        val itemId = view.id
        when (itemId) {
            R.id.phone_user_info -> {
                MasterFragmentController.getInstance().chgFragment(UserInfoFragment::class.java.name)
            }
            R.id.phone_permission_manager -> {
                MasterFragmentController.getInstance().chgFragment(
                    AllowPermissionFragment::class.java.name
                )
            }
            R.id.phone_add_device -> {
                showAddDeviceActionSheet()
            }
            R.id.phone_introduce -> {
                // 功能介绍
                val data = Bundle()
                data.putString(
                    "webUrl",
                    WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        WebApi.APP_INTRODUCE_URL
                    )
                )
                data.putString(
                    "webTitle",
                    StringsValue.getStringByID(R.string.function_information)
                )
                MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java.name, data)
            }
            R.id.phone_start_guide -> {
                // 操作指引
                val data = Bundle()
                data.putString(
                    "webUrl",
                    WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        "/web/html/apph5/app/startguide"
                    )
                )
                data.putString(
                    "webTitle",
                    StringsValue.getStringByID(R.string.start_guide)
                )
                MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java.name, data)
            }
            R.id.phone_faq -> {
                val data = Bundle()
                data.putString(
                    "webUrl",
                    WebApiHelper.buildWebApiUrlWithHostUrlAndApiAppBasicInfoParams(
                        WebApi.APP_FAQ_URL
                    )
                )
                data.putString(
                    "webTitle",
                    StringsValue.getStringByID(R.string.common_question)
                )
                MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java.name, data)
            }
            R.id.phone_about_xjb -> {
                MasterFragmentController.getInstance().chgFragment(
                    AboutusFragment::class.java.name
                )
            }
            R.id.phone_mile_more -> {
                // Unlike the other web items, this URL carries the user id and the session id as
                // extra query parameters, added to the app's basic info parameter map.
                val paramsDict = WebApiHelper.apiAppBasicInfoAsParamMap
                val myUser = AppUserContext.getUserMe()
                paramsDict["userId"] = myUser?.id.toString()
                paramsDict["JSESSIONID"] = QmSessionStorage.sessionId
                val urlString = WebApiHelper.buildWebApiUrlWithQm2HttpsHostAndParams(
                    WebApi.APP_MORE_QM2HTTPS_URL, paramsDict
                )
                val data = Bundle()
                data.putString("webUrl", urlString)
                data.putString(
                    "webTitle",
                    StringsValue.getStringByID(R.string.phone_me_more_service_title)
                )
                MasterFragmentController.chgFragment(WebShowPhoneFragment::class.java.name, data)
            }
        }
    }

    /**
     * 显示添加设备 ActionSheet
     */
    private fun showAddDeviceActionSheet() {
        // The fragment may no longer be attached to an activity when the click arrives, and the
        // action sheet needs one.
        val activity = activity
        if (activity == null) {
            Logger.error("showAddDeviceActionSheet failed: activity is null")
            return
        }

        val buttons: Array<String> = arrayOf(
            StringsValue.getStringByID(R.string.input_xgj_id),
            StringsValue.getStringByID(R.string.scan_qr_code)
        )

        AlertViewActionSheet().show(
            activity,
            arrayOf(),
            buttons,
            cancel = StringsValue.getStringByID(R.string.cancel_)
        ) { buttonIndex ->
            Logger.info("open add device option:$buttonIndex")
            // Index 0 is the first button, entering a device id, and index 1 is scanning a QR
            // code. Any other index, such as cancel, does nothing.
            when (buttonIndex) {
                0 -> MasterFragmentController.chgFragment(BindbyDeviceNoFragment::class.java)
                1 -> MasterFragmentController.chgFragment(GetQrFragment::class.java)
            }
        }
    }

    override fun onChgFragmentShow(extraParam: Any?) {
        PhoneNormalPageOrientationHelper.restorePortraitForNormalPhonePage(
            activity,
            "MasterSetting2Fragment.onChgFragmentShow"
        )
        // Posted to the UI thread because updateUserInfo sets the text and image of views.
        ApplicationContext.runOnUiThread { updateUserInfo() }
    }

    override fun onChgFragmentHide(extraParam: Any?) {
        // No-op
    }
}
