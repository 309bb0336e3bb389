/*
 * Builds an admin-share invite image for the friend passed in through navigation, shows it, and
 * shares it to WeChat. loadInviteImage looks up the friend, generates the invite and renders the
 * image on the IO dispatcher, inside a coroutine tied to the view lifecycle. It then sends the
 * result to one of four view states: loading, success, expired or error. renderedInviteImage is
 * the state these steps share: it is cleared on each reload and when the view is destroyed, and
 * both share actions do nothing until it is set. Sharing checks expiry again and then either
 * shares at once or first shows a single tip dialog, whose buttons can store a do-not-remind flag.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentAdminShareQrInviteBinding
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteFacade
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteImageRepository
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteTimeFormatter
import com.renbenix.obtenix.phone.adminshare.AdminShareQrInviteIosCompatTipStorage
import com.renbenix.obtenix.phone.adminshare.AdminShareRenderedInviteImage
import com.renbenix.obtenix.phone.adminshare.AdminShareWechatImageShareer
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.ui.dialog.QmCommonDialog
import com.renbenix.obtenix.ui.fragment.FragmentNavigation
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class AdminShareQrInviteFragment : PhoneTitleBarFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so coroutine callbacks test _binding before touching views.
     */
    private var _binding: FragmentAdminShareQrInviteBinding? = null
    private val binding
        get() = _binding!!

    private val iosCompatTipStorage = AdminShareQrInviteIosCompatTipStorage()
    /**
     * Latest rendered invite. It stays null while loading and after a failed load, so share taps
     * during those states return early.
     */
    private var renderedInviteImage: AdminShareRenderedInviteImage? = null
    /**
     * Holds the tip dialog while it is shown, so repeated taps open only one; the dialog's dismiss
     * callback and onDestroyView clear it.
     */
    private var iosCompatTipDialog: QmCommonDialog? = null
    /**
     * The current generation job. It is cancelled before a new load and on view destroy, so only
     * the latest result updates the views.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAdminShareQrInviteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(StringsValue.getStringByID(R.string.admin_share_qr_invite_title))
        setTitleLightColorScheme(false)

        // Retry restarts the whole load: it cancels the old job, clears the image and shows the
        // loading state.
        binding.adminShareInviteRetry.setOnClickListener {
            loadInviteImage()
        }
        binding.adminShareInviteShareButton.setOnClickListener {
            shareToWechat()
        }
        // The bottom bar and the button both share, so setShareButtonEnabled enables or disables
        // both together.
        binding.adminShareInviteBottomBar.setOnClickListener {
            shareToWechat()
        }

        loadInviteImage()
    }

    override fun onDestroyView() {
        // Cancel the job before the binding is cleared; its callbacks also bail out when _binding
        // is null.
        loadJob?.cancel()
        iosCompatTipDialog?.dismissAllowingStateLoss()
        iosCompatTipDialog = null
        binding.adminShareInvitePreview.setImageDrawable(null)
        renderedInviteImage = null
        _binding = null
        super.onDestroyView()
    }

    private fun loadInviteImage() {
        // Clear the previous image before the new load, so shares cannot use a stale invite while
        // loading.
        loadJob?.cancel()
        renderedInviteImage = null
        showLoading()
        // The application context is captured here for the string lookup and image repository
        // inside the IO block.
        val context = requireContext().applicationContext
        val friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this)
        // The view lifecycle scope cancels this job automatically when the view is destroyed.
        loadJob = viewLifecycleOwner.lifecycleScope.launch {
            // runCatching also catches the CancellationException raised when the job is cancelled,
            // which is why onFailure filters it out.
            runCatching {
                withContext(Dispatchers.IO) {
                    val friendInfo = ContactListManager.getInstance().getFriendById(friendId)
                    val deviceDisplayName = inviteDeviceDisplayName(
                        friendInfo = friendInfo,
                        defaultDeviceName = context.getString(R.string.admin_share_invite_image_default_device_name)
                    )
                    val result = AdminShareInviteFacade.generateInviteForDevice(friendInfo)
                    val generatedInvite = result.data
                    // A failed status and a success with no data are both turned into an
                    // exception, so they end in showError just like I/O errors do.
                    if (!result.isSuccess || generatedInvite == null) {
                        throw IllegalStateException("invite generate failed:${result.status.name}")
                    }
                    AdminShareInviteImageRepository(context).createInviteImage(
                        invite = generatedInvite,
                        deviceDisplayName = deviceDisplayName
                    )
                }
            }.onSuccess { rendered ->
                if (_binding == null) return@launch
                renderedInviteImage = rendered
                // isExpired is part of the rendered result, so an invite that is already expired
                // still shows its image, but sharing stays disabled.
                if (rendered.isExpired) {
                    showExpired(rendered)
                } else {
                    showSuccess(rendered)
                }
            }.onFailure { throwable ->
                if (throwable is CancellationException) return@launch
                Logger.error("admin share qr invite generate failed:${throwable.javaClass.simpleName}")
                // The log runs before the binding check, so failures are recorded even after the
                // view is gone.
                if (_binding == null) return@launch
                showError()
            }
        }
    }

    private fun shareToWechat() {
        val rendered = renderedInviteImage ?: return
        // Expiry is checked again against the current time, because the image may have expired
        // while it was on screen.
        if (AdminShareInviteTimeFormatter.isExpiredMillis(rendered.validTimeMillis)) {
            showExpired(rendered)
            return
        }
        // When the stored flag says to skip the tip, sharing starts immediately.
        if (iosCompatTipStorage.shouldSkipTip()) {
            shareRenderedInviteToWechat(rendered)
            return
        }
        showIosCompatTipDialog(rendered)
    }

    private fun showIosCompatTipDialog(rendered: AdminShareRenderedInviteImage) {
        // A dialog is already open, so this tap is ignored.
        if (iosCompatTipDialog != null) return

        // Read the texts from this fragment; the dialog is not attached yet.
        val title = getString(R.string.admin_share_qr_invite_ios_compat_tip_title)
        val content = getString(R.string.admin_share_qr_invite_ios_compat_tip_message)
        val negativeText = getString(R.string.admin_share_qr_invite_ios_compat_tip_do_not_remind)
        val positiveText = getString(R.string.admin_share_qr_invite_ios_compat_tip_acknowledge)
        val dialog = QmCommonDialog().apply {
            setTitle(title)
            setContent(content)
            setNegativeText(negativeText)
            setPositiveText(positiveText)
            setNegativeBehavior {
                iosCompatTipStorage.setDoNotRemind()
                shareRenderedInviteToWechat(rendered)
            }
            setPositiveBehavior {
                shareRenderedInviteToWechat(rendered)
            }
            setDismissCallback {
                // Resetting the field lets the next share tap show the dialog again.
                iosCompatTipDialog = null
            }
        }
        iosCompatTipDialog = dialog
        dialog.show(parentFragmentManager, IOS_COMPAT_TIP_DIALOG_TAG)
    }

    private fun shareRenderedInviteToWechat(rendered: AdminShareRenderedInviteImage) {
        // The check runs again because the dialog may have stayed open past the invite's valid
        // time.
        if (AdminShareInviteTimeFormatter.isExpiredMillis(rendered.validTimeMillis)) {
            showExpired(rendered)
            return
        }
        // STARTED needs no feedback; the other two results show an overriding toast.
        when (AdminShareWechatImageShareer(requireContext()).share(rendered.file)) {
            AdminShareWechatImageShareer.ShareResult.STARTED -> Unit
            AdminShareWechatImageShareer.ShareResult.WECHAT_NOT_INSTALLED ->
                ToastManager.showUiToastOverride(getString(R.string.admin_share_qr_invite_wechat_missing))
            AdminShareWechatImageShareer.ShareResult.FAILED ->
                ToastManager.showUiToastOverride(getString(R.string.admin_share_qr_invite_share_failed))
        }
    }

    /**
     * Loading state: the preview is hidden, the spinner is shown, retry is hidden and sharing is
     * off.
     */
    private fun showLoading() {
        binding.adminShareInvitePreview.isGone = true
        binding.adminShareInviteStateContainer.isVisible = true
        binding.adminShareInviteProgress.isVisible = true
        binding.adminShareInviteRetry.isGone = true
        binding.adminShareInviteStatusText.text = getString(R.string.admin_share_qr_invite_generating)
        binding.adminShareInviteValidUntil.text = ""
        setShareButtonEnabled(false)
    }

    private fun showSuccess(rendered: AdminShareRenderedInviteImage) {
        binding.adminShareInvitePreview.setImageBitmap(rendered.bitmap)
        binding.adminShareInvitePreview.isVisible = true
        binding.adminShareInviteStateContainer.isGone = true
        binding.adminShareInviteValidUntil.text = getString(
            R.string.admin_share_qr_invite_valid_until,
            rendered.validTimeText
        )
        setShareButtonEnabled(true)
    }

    /**
     * Expired state: the old image stays visible with the status container over it, retry is
     * offered and sharing is off.
     */
    private fun showExpired(rendered: AdminShareRenderedInviteImage) {
        binding.adminShareInvitePreview.setImageBitmap(rendered.bitmap)
        binding.adminShareInvitePreview.isVisible = true
        binding.adminShareInviteStateContainer.isVisible = true
        binding.adminShareInviteProgress.isGone = true
        binding.adminShareInviteRetry.isVisible = true
        binding.adminShareInviteStatusText.text = getString(R.string.admin_share_qr_invite_expired)
        binding.adminShareInviteValidUntil.text = getString(
            R.string.admin_share_qr_invite_valid_until,
            rendered.validTimeText
        )
        setShareButtonEnabled(false)
    }

    /**
     * Error state: there is no preview, only the failure text and retry.
     */
    private fun showError() {
        binding.adminShareInvitePreview.isGone = true
        binding.adminShareInviteStateContainer.isVisible = true
        binding.adminShareInviteProgress.isGone = true
        binding.adminShareInviteRetry.isVisible = true
        binding.adminShareInviteStatusText.text = getString(R.string.admin_share_qr_invite_generate_failed)
        binding.adminShareInviteValidUntil.text = ""
        setShareButtonEnabled(false)
    }

    private fun setShareButtonEnabled(enabled: Boolean) {
        binding.adminShareInviteBottomBar.isEnabled = enabled
        binding.adminShareInviteShareButton.isEnabled = enabled
        // The disabled look combines alpha 0.65 with a disabled background and a disabled text
        // color.
        binding.adminShareInviteShareButton.alpha = if (enabled) 1f else 0.65f
        binding.adminShareInviteShareButton.setBackgroundResource(
            if (enabled) {
                R.drawable.cjm268_admin_share_wechat_button_background
            } else {
                R.drawable.cjm268_admin_share_wechat_button_disabled_background
            }
        )
        binding.adminShareInviteShareText.setTextColor(
            if (enabled) {
                Color.WHITE
            } else {
                resources.getColor(R.color.phone_home_disabled_text)
            }
        )
    }

    // First non-blank of alias, user name and phone number, otherwise the default name.
    private fun inviteDeviceDisplayName(friendInfo: FriendInfo?, defaultDeviceName: String): String {
        // For example, a blank alias "  " trims to empty and is skipped, so a user name "A" wins.
        // A null friendInfo makes all three values null and gives the default name.
        return listOf(friendInfo?.friend_alias_name, friendInfo?.user_name, friendInfo?.user_tel)
            .firstNotNullOfOrNull { name -> name?.trim()?.takeIf { it.isNotEmpty() } }
            ?: defaultDeviceName
    }

    private companion object {
        /**
         * Tag used when the tip dialog is shown through parentFragmentManager.
         */
        const val IOS_COMPAT_TIP_DIALOG_TAG = "adminShareQrInviteIosCompatTipDialog"
    }
}
