/*
 * Shows the signed-in user's avatar and display name on a title-bar page, and sends its rows to
 * name change, password change, avatar change and logout. onViewCreated binds the views, creates
 * the picture helper, loads the user data and subscribes to USER_ME_INFO_UPDATED. onDestroyView
 * unsubscribes before the binding is dropped. An avatar change goes either through the system
 * photo picker launcher or through a camera path. The camera path shows a permission tip and then
 * runs takeAvatarPhotoWithPermissionCheck, whose result comes back to takeAvatarPhoto,
 * noPermission or neverAskPermissionAgain.
 */
package com.renbenix.plugin.substitute.fragment.base

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.common.C2SMethod
import com.renbenix.plugin.substitute.fragment.master.ModifyPasswordFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.cellphone.databinding.FragmentMyinfoBinding
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.callback.legacy.ResultCallback
import com.renbenix.obtenix.permission.PermissionHelp
import com.renbenix.obtenix.phone.security.PhoneLogoutWrapper
import com.renbenix.obtenix.phone.ui.dialog.EnsureDialog
import com.renbenix.obtenix.phone.ui.dialog.PermissionTipDialogManager
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.orientation.PhoneNormalPageOrientationHelper
import com.renbenix.obtenix.phone.userphoto.PortraitSelectPictureForPhone
import com.renbenix.obtenix.platform.event.AbstractEventCallback
import com.renbenix.obtenix.platform.user.IUserPhoto
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.image.HeadPhotoLoader

import kotlinx.coroutines.launch

class UserInfoFragment : PhoneTitleBarFragment(), ILegacyFragmentShowHide {
    /**
     * Set by __bindViews and null before onViewCreated; updateUserInfo writes the display name
     * here.
     */
    var mUserName: TextView? = null

    /**
     * Set by __bindViews and handed to HeadPhotoLoader as the target for the avatar.
     */
    var mUserPhoto: ImageView? = null

    private var _binding: FragmentMyinfoBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    /**
     * Created in initViewAfterBind, so the ?. calls in the result handlers do nothing until the
     * view exists.
     */
    private var mSelectPicture: PortraitSelectPictureForPhone? = null

    /**
     * Runs on USER_ME_INFO_UPDATED and refreshes only while the fragment is at least STARTED. It
     * launches in the view lifecycle scope, so pending work is cancelled with the view.
     */
    private val userInfoEventCallback: AbstractEventCallback = object : AbstractEventCallback() {
        override fun run() {
            Logger.info("refresh user display")
            if (isStartedState()) {
                viewLifecycleOwner.lifecycleScope.launch {
                    updateUserInfo()
                }
            }
        }
    }

    /**
     * Uses MasterFragmentController.owner when it is non-null, otherwise the hosting activity;
     * requireActivity throws if the fragment is detached.
     */
    private fun getActivityContext(): Activity {
        return MasterFragmentController.owner ?: requireActivity()
    }

    /**
     * Registered as a property initializer so it exists before the fragment reaches CREATED, as
     * registerForActivityResult requires. A cancelled pick delivers a null uri, which is passed on
     * as is.
     */
    private val avatarImagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.PickVisualMedia()) { uri ->
        mSelectPicture?.onLocalPhotoPickerResult(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyinfoBinding.inflate(inflater, container, false)
        val root: View = binding.root

        return root
    }

    /**
     * Removal is keyed by javaClass, the same key given to addCallback, so an update can no longer
     * reach a view whose binding is about to be cleared.
     */
    override fun onDestroyView() {
        AppCommonEventObserver.getInstance()
            .removeCallback(AppCommonEventType.USER_ME_INFO_UPDATED, javaClass)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        __bindViews(view)
        __bindClicks(view)
        // Must follow __bindViews, because onShowLegacy calls updateUserInfo, which dereferences
        // mUserName with !!.
        initViewAfterBind()
        setTitle(R.string.phone_user_info)
        setTitleLightColorScheme(true)
        onShowLegacy()
        AppCommonEventObserver.getInstance()
            .addCallback(AppCommonEventType.USER_ME_INFO_UPDATED, userInfoEventCallback, javaClass)
    }

    /**
     * Checks the fragment lifecycle, not the view lifecycle.
     */
    private fun isStartedState(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    private fun __bindClicks(view: View) {
        // The !! makes binding fail fast if the layout lacks one of these ids.
        view.findViewById<View>(R.id.rl_modify_photo)!!.setOnClickListener(this::clickItem)
        view.findViewById<View>(R.id.rl_modify_name)!!.setOnClickListener(this::clickItem)
        view.findViewById<View>(R.id.rl_modify_password)!!.setOnClickListener(this::clickItem)
        view.findViewById<View>(R.id.btn_exit)!!.setOnClickListener {
            exit()
        }
    }

    private fun __bindViews(view: View) {
        mUserPhoto = view.findViewById<ImageView>(R.id.tv_user_photo)
        mUserName = view.findViewById<TextView>(R.id.tv_user_name)
    }

    private fun initViewAfterBind() {
        mSelectPicture = PortraitSelectPictureForPhone(getActivityContext())
    }

    /**
     * The host's current user is cast to IUserPhoto?, so a null user still reaches the loader. The
     * !! throws if this runs before __bindViews.
     */
    internal fun updateUserInfo() {
        HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleSquare(
            mUserPhoto,
            SdkInterfaceManager.getHostApplicationItf().get_me() as IUserPhoto?,
        )
        mUserName!!.text = AppUserContext.myDisplayName
    }

    /**
     * Runs on view creation and again each time the controller shows this page. It forces
     * portrait, refreshes the user data and resets "iswitchtime" to 1.
     */
    private fun onShowLegacy() {
        PhoneNormalPageOrientationHelper.restorePortraitForNormalPhonePage(
            getActivityContext(), "UserInfoFragment.onShowLegacy")

        updateUserInfo()
        SdkInterfaceManager.getHostApplicationItf().globalMap.put("iswitchtime", 1)
    }


    fun clickItem(view: View) {
        // Ids other than the three rows fall through and do nothing.
        when (view.id) {
            R.id.rl_modify_name ->
                MasterFragmentController.getInstance().chgFragment(ModifyUserNameFragment::class.java.name)
            R.id.rl_modify_password ->        {
                MasterFragmentController.getInstance().chgFragment(
                    ModifyPasswordFragment::class.java.name)
                return
            }

            R.id.rl_modify_photo -> {
                // Raised to 1000 before the avatar dialog opens; onShowLegacy sets it back to 1.
                SdkInterfaceManager.getHostApplicationItf().globalMap.put("iswitchtime", 1000)
                // The first lambda opens the system picker limited to images; the second takes the
                // camera path through the permission tip.
                mSelectPicture?.showPhoneAvatarDialog({
                    avatarImagePickerLauncher.launch(PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        .build())
                }, {
                    requestTakeAvatarPhotoWithPermissionTip()
                })

                return
            }
        }
    }

    /**
     * Asks for confirmation before logout. On confirm, a user whose user_category is 4 gets a busy
     * status sent with mResultHandler. The stored coordinates are then removed, and the logout
     * runs.
     */
    fun exit() {
        val ensureDialog = EnsureDialog.newInstance(R.string.phone_logout_confirm_title,
            R.string.phone_ensure_exit_tips, R.string.log_out)
        ensureDialog.setSureCallback {
            if (SdkInterfaceManager.getHostApplicationItf().get_me() != null
                && SdkInterfaceManager.getHostApplicationItf().get_me().user_category == 4) {
                C2SMethod.setBusyStatus(mResultHandler)
            }
            //清除经纬度
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("long")
            SdkInterfaceManager.getHostApplicationItf().globalMap.remove("lat")
            PhoneLogoutWrapper.logOutWrapper()
        }
        // fragmentManager!! throws if the fragment is not attached when the button is pressed.
        ensureDialog.show(fragmentManager!!, "ensure_dialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded without filtering by request code.
        mSelectPicture?.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing two arguments picks the extension function, which handles the camera request
        // code.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * Reached from the permission dispatcher only once camera permission is held or granted.
     */
    fun takeAvatarPhoto() {
        mSelectPicture?.doSelectPictureByCamera()
    }

    fun noPermission() {
        PermissionHelp.noPermissionDefaultTips(getActivityContext())
    }

    fun neverAskPermissionAgain() {
        PermissionHelp.noPermissionDefaultTipsInNeverAsk(getActivityContext())
    }

    /**
     * Shows the tip dialog with the camera permission and its explanation text; the lambda starts
     * the real permission check.
     */
    private fun requestTakeAvatarPhotoWithPermissionTip() {
        PermissionTipDialogManager.tipDialogWrapper(getActivityContext(),
            listOf(android.Manifest.permission.CAMERA),
            "APP需要相机权限用于拍摄头像，请允许权限。您如果拒绝权限请求，将无法使用上述功能。") {
            takeAvatarPhotoWithPermissionCheck()
        }
    }

    override fun onChgFragmentShow(extraParam: Any?) {
        Logger.info("onChgFragmentShow")
        onShowLegacy()
    }

    override fun onChgFragmentHide(extraParam: Any?) {
    }

    /**
     * Both outcomes of the busy-status call are ignored.
     */
    private val mResultHandler: ResultCallback = object : ResultCallback() {
        override fun processMessage(str: String?) {
        }

        override fun onError(errorCode: Int) {
        }
    }


}
