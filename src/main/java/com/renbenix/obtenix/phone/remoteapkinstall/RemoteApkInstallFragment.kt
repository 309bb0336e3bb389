/*
 * Runs a flow for installing an APK on the device of the friend this fragment is showing, with
 * every view built in code rather than inflated. The user picks a file with the system document
 * picker, the file is prepared off the main thread, and a confirm page shows the device, the APK
 * facts and a category choice. Two dialogs follow, then the upload and install start, ending on a
 * progress, pending, success or failure page. Each page clears and refills one scrolling content
 * column and a bottom action bar. The chosen APK and category live in selectionState, and whatever
 * that state releases is handed to tempFileStore.clear.
 */
package com.renbenix.obtenix.phone.remoteapkinstall

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.RemoteApkInstallReply
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.deviceserial.DeviceSerialConverter
import com.renbenix.obtenix.os.AndroidSystemHelper
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.image.HeadPhotoLoader
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userinfo.UserInfoUiDisplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteApkInstallFragment : BaseFriendFragment() {
    /**
     * Holds the prepared APK and the chosen category across page changes; every page reads from it
     * rather than keeping its own copy.
     */
    private val selectionState = RemoteApkInstallSelectionState()
    private val uploadExecutor = RemoteApkInstallUploadExecutor()
    /**
     * The task is given this fragment's class, and the same instance goes to every upload call.
     */
    private val remoteTask = RemoteApkInstallRemoteTask(RemoteApkInstallFragment::class.java)

    /**
     * Set in onCreateView from the application context; onDestroyView uses it, so it must never be
     * read before a view has been created.
     */
    private lateinit var tempFileStore: RemoteApkInstallTempFileStore

    /**
     * These view references are set while building the view and nulled in onDestroyView; setTitle,
     * replaceContent and the bottom bar helpers all do nothing while they are null.
     */
    private var rootLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null
    /**
     * A plain field, so it outlives the view: once the picker has opened on its own it never does
     * so again for this fragment instance, even if the view is rebuilt.
     */
    private var autoPickerStarted: Boolean = false
    /**
     * Only the install launched by startInstall is kept here, so onDestroyView can cancel it; the
     * prepare coroutine is not stored.
     */
    private var installJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before the view is built because the later steps all clear or fill this store.
        tempFileStore = RemoteApkInstallTempFileStore(inflater.context.applicationContext)
        val root = buildRoot(inflater)
        rootLayout = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AndroidSystemHelper.statusBarBlackMode(requireActivity().window)
        // The first page asks to open the picker at once, which autoPickerStarted allows only one
        // time.
        showChoosePage(openPickerImmediately = true)
    }

    override fun onDestroyView() {
        // Cancels the upload first, then clears the selection and hands what it releases to the
        // store, so a closed screen does not keep a prepared file around.
        installJob?.cancel()
        tempFileStore.clear(selectionState.clearForNewSelection())
        rootLayout = null
        titleView = null
        contentLayout = null
        bottomLayout = null
        super.onDestroyView()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes belong to something else and are ignored.
        if (requestCode != REQUEST_CODE_APK_FILE) return

        val uri = data?.data
        // A pick only counts when the result is OK and carries a URI; any other outcome is treated
        // like a cancel.
        if (resultCode == android.app.Activity.RESULT_OK && uri != null) {
            persistReadPermission(data, uri)
            prepareSelectedFile(uri)
            return
        }

        // On cancel, the selection state decides whether a previous file is still worth returning
        // to; if not, the whole screen closes.
        if (selectionState.shouldReturnToConfirmAfterPickerCancel()) {
            showConfirmPage()
        } else {
            MasterFragmentController.chgFragmentBack()
        }
    }

    private fun buildRoot(inflater: LayoutInflater): LinearLayout {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(color(R.color.phone_home_page_warm))
            // A clickable root takes the touches itself, so taps on empty space do not reach
            // whatever lies beneath this fragment.
            isClickable = true
        }
        root.addView(buildHeader(context))

        val scrollView = ScrollView(context).apply {
            // Zero height with weight 1 lets the scroll area take all the height left between the
            // header and the bottom bar.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                1f
            )
            clipToPadding = false
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        contentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(22), dp(16), dp(24))
        }
        scrollView.addView(contentLayout)
        root.addView(scrollView)

        // The bottom bar sits outside the scroll view, so the action buttons stay in view however
        // long the page content gets.
        bottomLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(16), dp(10), dp(16), dp(16))
            setBackgroundColor(color(R.color.phone_home_page_warm))
        }
        root.addView(bottomLayout)
        return root
    }

    private fun buildHeader(context: Context): View {
        // The id lets the overlaid word below align its four edges to this button.
        val backId = View.generateViewId()
        return RelativeLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dimen(R.dimen.dp_112)
            )
            setPadding(0, dimen(R.dimen.dp_25), 0, 0)
            setBackgroundResource(R.drawable.history_header_background)
            addView(
                ImageView(context).apply {
                    id = backId
                    // The plain art fills the button but for a margin that keeps it off the title's
                    // white text; its word is laid over it (below).
                    setImageResource(R.drawable.ic_arrow_back)
                    setColorFilter(color(R.color.white))
                    contentDescription = getString(R.string.back_frag)
                    setPadding(dp(10), dp(10), dp(10), dp(10))
                    setOnClickListener { MasterFragmentController.chgFragmentBack() }
                },
                RelativeLayout.LayoutParams(dp(54), dp(54)).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_START)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            )
            addView(
                TextView(context).apply {
                    gravity = Gravity.CENTER
                    includeFontPadding = false
                    setTextColor(color(R.color.white))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
                    typeface = Typeface.DEFAULT_BOLD
                    setText(R.string.remote_apk_install_choose_title)
                    // Kept so setTitle can change the header text on every page.
                    titleView = this
                },
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(54)
                ).apply {
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }
            )
            // The back's word, over the back and drawn after the title: it takes no touches, so a
            // touch on it reaches the back; dark on the white art.
            addView(
                TextView(context, null, 0, R.style.PlaceholderWord).apply {
                    setText(R.string.back_frag)
                },
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_START, backId)
                    addRule(RelativeLayout.ALIGN_TOP, backId)
                    addRule(RelativeLayout.ALIGN_END, backId)
                    addRule(RelativeLayout.ALIGN_BOTTOM, backId)
                }
            )
        }
    }

    /**
     * The choose page keeps its button enabled, so the user can always reopen the picker by hand.
     */
    private fun showChoosePage(openPickerImmediately: Boolean) {
        setTitle(R.string.remote_apk_install_choose_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(
                card(
                    title = getString(R.string.remote_apk_install_choose_card_title),
                    body = getString(R.string.remote_apk_install_choose_card_desc)
                )
            )
        }
        setPrimaryAction(R.string.remote_apk_install_choose_button, enabled = true) {
            openPickerKeepingCurrentSelection()
        }
        // The flag is set before posting, so a second call before the post runs cannot queue a
        // second picker.
        if (openPickerImmediately && !autoPickerStarted) {
            autoPickerStarted = true
            // Posting runs the picker launch after the current work on the main thread, rather
            // than inside the view setup.
            rootLayout?.post { openPickerKeepingCurrentSelection() }
        }
    }

    private fun prepareSelectedFile(uri: Uri) {
        // Any previous selection is dropped before the new file is prepared, so a failed prepare
        // leaves no stale APK behind.
        tempFileStore.clear(selectionState.clearForNewSelection())
        setTitle(R.string.remote_apk_install_prepare_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(
                statusCard(
                    title = getString(R.string.remote_apk_install_prepare_title),
                    body = getString(R.string.remote_apk_install_prepare_desc)
                )
            )
        }
        // A disabled button with an empty action stops another pick while the file is being
        // prepared.
        setPrimaryAction(R.string.remote_apk_install_choose_button, enabled = false) {}

        // Runs in the view's lifecycle scope; the result is delivered back on the main thread
        // after the IO work ends.
        viewLifecycleOwner.lifecycleScope.launch {
            when (val result = withContext(Dispatchers.IO) { tempFileStore.prepare(uri) }) {
                is RemoteApkInstallFilePrepareResult.Success -> {
                    // The new APK goes into the selection, and anything it replaces is passed to
                    // the store to clear.
                    tempFileStore.clear(selectionState.replacePreparedApk(result.preparedApk))
                    showConfirmPage()
                }

                is RemoteApkInstallFilePrepareResult.Failure -> {
                    // Retry is ruled out here, because no prepared file exists to retry with.
                    showFailurePage(result.failureCode, canRetryCurrentFile = false)
                }
            }
        }
    }

    private fun showConfirmPage() {
        // Without a prepared APK there is nothing to confirm, so the choose page returns, this
        // time without opening the picker.
        val prepared = selectionState.preparedApk ?: run {
            showChoosePage(openPickerImmediately = false)
            return
        }
        setTitle(R.string.remote_apk_install_confirm_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(apkInfoCard(prepared))
            addView(categoryCard())
            addView(noteText(getString(R.string.remote_apk_install_bottom_note)))
        }
        // Sets up the bottom button from the current category, so redrawing this page also
        // refreshes whether the button is enabled.
        refreshConfirmAction()
    }

    private fun refreshConfirmAction() {
        // The button is enabled only once a category is chosen, for example after a radio button
        // in categoryCard is tapped.
        val enabled = selectionState.selectedCategory != null
        setPrimaryAction(R.string.remote_apk_install_next, enabled) {
            if (selectionState.selectedCategory == null) {
                ToastManager.showApplicationToast(
                    StringsValue.getStringByID(R.string.remote_apk_install_category_required)
                )
            } else {
                confirmCompatibilityThenRisk()
            }
        }
    }

    private fun confirmCompatibilityThenRisk() {
        // The compatibility dialog appears only when the prepared APK has risk codes; otherwise
        // the flow goes straight to the risk dialog.
        val prepared = selectionState.preparedApk ?: return
        if (prepared.riskCodes.isNotEmpty()) {
            showConfirmDialog(
                title = getString(R.string.remote_apk_install_compat_dialog_title),
                message = getString(R.string.remote_apk_install_compat_dialog_message),
                positiveText = getString(R.string.remote_apk_install_compat_continue),
                negativeText = getString(R.string.remote_apk_install_compat_change),
                onPositive = { showRiskDialog() },
                onNegative = { abandonCurrentSelectionAndOpenPicker() }
            )
            return
        }
        showRiskDialog()
    }

    private fun showRiskDialog() {
        showConfirmDialog(
            title = getString(R.string.remote_apk_install_risk_dialog_title),
            message = getString(R.string.remote_apk_install_risk_dialog_message),
            positiveText = getString(R.string.remote_apk_install_risk_continue),
            negativeText = getString(R.string.remote_apk_install_risk_cancel),
            onPositive = { startInstall() },
            onNegative = { showConfirmPage() }
        )
    }

    private fun startInstall() {
        // Both the prepared APK and a category are required; if either is missing, nothing starts.
        val prepared = selectionState.preparedApk ?: return
        val category = selectionState.selectedCategory ?: return
        // Shows the disabled progress page before the coroutine starts, so the button cannot start
        // a second install.
        showProgressPage("uploading")

        installJob = viewLifecycleOwner.lifecycleScope.launch {
            // The request is built on the main thread; only the upload itself moves to IO.
            val startReq = RemoteApkInstallRequestFactory.build(
                preparedApk = prepared,
                category = category,
                phoneAlias = phoneAlias()
            )
            val result = withContext(Dispatchers.IO) {
                uploadExecutor.uploadAndStartInstall(
                    friendInfo,
                    remoteTask,
                    startReq,
                    prepared.cacheFile,
                    phoneAlias()
                )
            }
            // Runs on the main thread again after withContext returns, so the pages can be redrawn
            // directly.
            handleTaskResult(result)
        }
    }

    private fun handleTaskResult(result: RemoteApkInstallTaskResult) {
        when (result) {
            is RemoteApkInstallTaskResult.Success -> showSuccessPage(result.reply)
            is RemoteApkInstallTaskResult.Pending -> showPendingPage(result.reply)
            is RemoteApkInstallTaskResult.Failed -> {
                // Upload failures keep the prepared file, so retry may reuse it if the cache file
                // can still be read.
                showFailurePage(result.failureCode, canRetryCurrentFile = true)
                // For a storage failure the dialog is shown on top of the failure page, pointing
                // to remote control.
                if (result.failureCode == "insufficient_storage") {
                    showStorageDialog()
                }
            }
        }
    }

    private fun showProgressPage(status: String) {
        setTitle(R.string.remote_apk_install_progress_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(
                statusCard(
                    title = getString(R.string.remote_apk_install_progress_running_title),
                    body = getString(R.string.remote_apk_install_progress_running_desc)
                )
            )
            addView(progressCard(status, failed = false))
        }
        // Stays disabled for the whole upload, since this page only changes when handleTaskResult
        // runs.
        setPrimaryAction(R.string.remote_apk_install_installing, enabled = false) {}
    }

    private fun showPendingPage(reply: RemoteApkInstallReply) {
        setTitle(R.string.remote_apk_install_progress_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(
                statusCard(
                    title = getString(R.string.remote_apk_install_progress_pending_title),
                    body = getString(R.string.remote_apk_install_progress_pending_desc)
                )
            )
            addView(progressCard(reply.status, failed = false))
        }
        // A pending reply is treated as an end point; Done clears the selection and closes the
        // screen.
        setPrimaryAction(R.string.remote_apk_install_done, enabled = true) {
            finishFlow()
        }
    }

    private fun showSuccessPage(reply: RemoteApkInstallReply) {
        setTitle(R.string.remote_apk_install_progress_title)
        replaceContent {
            addView(deviceSummaryCard())
            // If no category is set, the tool category's label fills the success message.
            val category = selectionState.selectedCategory?.let { getString(it.labelRes) }
                ?: getString(R.string.remote_apk_install_category_tool)
            addView(
                statusCard(
                    title = getString(R.string.remote_apk_install_success_title),
                    body = getString(R.string.remote_apk_install_success_message, category)
                )
            )
            addView(progressCard(reply.status, failed = false))
            addView(noteText(getString(R.string.remote_apk_install_success_note)))
        }
        setPrimaryAction(R.string.remote_apk_install_done, enabled = true) {
            finishFlow()
        }
    }

    private fun showFailurePage(failureCode: String, canRetryCurrentFile: Boolean) {
        // The mapper turns the raw failure code into the title, the message and the two actions
        // shown below.
        val display = RemoteApkInstallFailureMapper.map(failureCode)
        setTitle(R.string.remote_apk_install_failure_page_title)
        replaceContent {
            addView(deviceSummaryCard())
            addView(
                statusCard(
                    title = getString(display.titleRes),
                    body = getString(display.messageRes)
                )
            )
            // The APK card is added in compact form only while a prepared APK is still held.
            selectionState.preparedApk?.let { addView(apkInfoCard(it, compact = true)) }
            // The progress list is marked failed at the step the failure code points to, for
            // example "checksum_failed" fails at "downloading".
            addView(progressCard(lastProgressStatusForFailure(failureCode), failed = true))
        }
        setFailureActions(display, canRetryCurrentFile)
    }

    private fun setFailureActions(
        display: RemoteApkInstallFailureDisplay,
        canRetryCurrentFile: Boolean
    ) {
        // Replaces the single-button bar that setPrimaryAction builds with a row of two buttons
        // that share its width equally.
        bottomLayout?.removeAllViews()
        val row = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        row.addView(
            actionButton(
                textRes = when (display.secondaryAction) {
                    RemoteApkInstallFailureAction.DONE -> R.string.remote_apk_install_done
                    else -> R.string.remote_apk_install_reselect
                },
                primary = false,
                enabled = true,
                onClick = {
                    when (display.secondaryAction) {
                        RemoteApkInstallFailureAction.DONE -> finishFlow()
                        else -> abandonCurrentSelectionAndOpenPicker()
                    }
                }
            ),
            LinearLayout.LayoutParams(0, dp(52), 1f).apply { marginEnd = dp(10) }
        )
        row.addView(
            actionButton(
                textRes = when (display.primaryAction) {
                    RemoteApkInstallFailureAction.RESELECT -> R.string.remote_apk_install_reselect
                    RemoteApkInstallFailureAction.DONE -> R.string.remote_apk_install_done
                    RemoteApkInstallFailureAction.REMOTE_CONTROL -> R.string.remote_apk_install_go_remote_control
                    else -> R.string.remote_apk_install_retry
                },
                primary = true,
                enabled = true,
                onClick = {
                    when (display.primaryAction) {
                        RemoteApkInstallFailureAction.RESELECT -> abandonCurrentSelectionAndOpenPicker()
                        RemoteApkInstallFailureAction.DONE -> finishFlow()
                        RemoteApkInstallFailureAction.REMOTE_CONTROL -> {
                            PhoneNavigationOpenHelper.openUserRemoteControlForFriend(friendInfo.friend_id)
                        }
                        RemoteApkInstallFailureAction.RETRY -> {
                            val file = selectionState.preparedApk?.cacheFile
                            // Retry reuses the cached file only when the caller allowed it and the
                            // file is still readable; it then goes through both dialogs again
                            // before uploading.
                            if (canRetryCurrentFile && file?.canRead() == true) {
                                confirmCompatibilityThenRisk()
                            } else {
                                // Otherwise the user is told the cached file is gone and sent back
                                // to the picker with the selection cleared.
                                ToastManager.showApplicationToast(
                                    StringsValue.getStringByID(R.string.remote_apk_install_file_cache_missing)
                                )
                                abandonCurrentSelectionAndOpenPicker()
                            }
                        }
                    }
                }
            ),
            LinearLayout.LayoutParams(0, dp(52), 1f)
        )
        bottomLayout?.addView(row)
    }

    private fun showStorageDialog() {
        showConfirmDialog(
            title = getString(R.string.remote_apk_install_storage_dialog_title),
            message = getString(R.string.remote_apk_install_storage_dialog_message),
            positiveText = getString(R.string.remote_apk_install_go_remote_control),
            negativeText = getString(R.string.remote_apk_install_known),
            onPositive = {
                PhoneNavigationOpenHelper.openUserRemoteControlForFriend(friendInfo.friend_id)
            },
            onNegative = {}
        )
    }

    private fun openPickerKeepingCurrentSelection() {
        // Nothing in the selection is cleared here, so cancelling the picker can lead back to the
        // confirm page through onActivityResult.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = APK_MIME_TYPE
            // Asks for persistable read access so persistReadPermission can keep access to the
            // chosen document.
            addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
            )
            putExtra(
                Intent.EXTRA_MIME_TYPES,
                arrayOf(APK_MIME_TYPE, OCTET_STREAM_MIME_TYPE, ALL_MIME_TYPE)
            )
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_APK_FILE)
        } catch (e: ActivityNotFoundException) {
            ToastManager.showApplicationToast(
                StringsValue.getStringByID(R.string.remote_apk_install_picker_unavailable)
            )
            // With no picker on the device, the choose page is redrawn without auto-open, so the
            // failed launch is not retried in a loop.
            showChoosePage(openPickerImmediately = false)
        }
    }

    // Keeps read access to the picked document when the picker granted a persistable permission.
    private fun persistReadPermission(data: Intent?, uri: Uri) {
        // With no result intent there are no grant flags, so nothing is kept.
        val flags = data?.flags ?: return
        if ((flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) == 0) return
        // Only the read bit is passed on. For example, flags carrying both read and persistable
        // bits produce a read-only grant, and a result without the read bit keeps nothing.
        val readFlag = flags and Intent.FLAG_GRANT_READ_URI_PERMISSION
        if (readFlag == 0) return
        // Exceptions from the resolver are swallowed, so a document that cannot be kept still goes
        // on to prepareSelectedFile.
        runCatching {
            requireContext().contentResolver.takePersistableUriPermission(uri, readFlag)
        }
    }

    private fun abandonCurrentSelectionAndOpenPicker() {
        // Unlike openPickerKeepingCurrentSelection, this drops the selection and its file first,
        // so the old APK is gone whatever the picker returns.
        tempFileStore.clear(selectionState.clearForNewSelection())
        openPickerKeepingCurrentSelection()
    }

    private fun finishFlow() {
        // Clears before leaving, so the released files are handed to the store even when the user
        // finishes from a result page.
        tempFileStore.clear(selectionState.clearForNewSelection())
        MasterFragmentController.chgFragmentBack()
    }

    private fun replaceContent(block: LinearLayout.() -> Unit) {
        // After onDestroyView the layout is null and the block never runs.
        val layout = contentLayout ?: return
        layout.removeAllViews()
        block(layout)
    }

    private fun setTitle(textRes: Int) {
        titleView?.setText(textRes)
    }

    private fun setPrimaryAction(textRes: Int, enabled: Boolean, onClick: () -> Unit) {
        bottomLayout?.apply {
            // Removes whatever the bar held, including the two-button failure row, before adding
            // one full-width button.
            removeAllViews()
            addView(
                actionButton(textRes, primary = true, enabled = enabled, onClick = onClick),
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    dp(52)
                )
            )
        }
    }

    private fun actionButton(
        textRes: Int,
        primary: Boolean,
        enabled: Boolean,
        onClick: () -> Unit
    ): TextView {
        return TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            includeFontPadding = false
            setText(textRes)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            typeface = Typeface.DEFAULT_BOLD
            isEnabled = enabled
            setTextColor(
                when {
                    // Enabled state wins over role: a disabled button always gets the disabled
                    // colours, while an enabled secondary button gets primary text on the light
                    // background.
                    !enabled -> color(R.color.phone_home_disabled_text)
                    primary -> color(R.color.white)
                    else -> color(R.color.phone_home_primary)
                }
            )
            background = roundedBg(
                when {
                    !enabled -> color(R.color.phone_home_disabled_bg)
                    primary -> color(R.color.phone_home_primary)
                    else -> color(R.color.phone_home_primary_light)
                },
                dp(14)
            )
            // The listener also checks isEnabled, so a disabled button ignores taps on its own
            // terms.
            setOnClickListener { if (isEnabled) onClick() }
        }
    }

    private fun deviceSummaryCard(): View {
        val context = requireContext()
        return cardContainer().apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dp(104)
            addView(
                ImageView(context).apply {
                    setBackgroundResource(R.drawable.phone_home_avatar_background)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // The avatar is 66dp square and is cropped to fill its background.
                    HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(this, friendInfo)
                },
                LinearLayout.LayoutParams(dp(66), dp(66))
            )
            addView(
                LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    // The name is limited to one line, so text() ellipsizes it at the end.
                    addView(text(getDeviceDisplayName(), 22f, R.color.phone_home_text_primary, bold = true, maxLines = 1))
                    addView(
                        text(getString(R.string.remote_apk_install_target_device_desc), 15f, R.color.phone_home_text_secondary).apply {
                            setPadding(0, dp(8), 0, 0)
                        }
                    )
                },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    marginStart = dp(16)
                }
            )
        }
    }

    private fun apkInfoCard(prepared: RemoteApkInstallPreparedApk, compact: Boolean = false): View {
        val facts = prepared.archiveFacts
        // Name and size are always listed; package and version only when they are non-blank. When
        // the archive facts are missing, for example, the list holds name, size and the risk row.
        val rows = buildList {
            add(getString(R.string.remote_apk_install_file_name) to prepared.displayFileName)
            add(getString(R.string.remote_apk_install_file_size) to prepared.fileSizeBytes.toRemoteApkInstallFileSizeText())
            val packageName = facts?.packageName
            if (!packageName.isNullOrBlank()) add(getString(R.string.remote_apk_install_package_name) to packageName)
            val versionName = facts?.versionName
            if (!versionName.isNullOrBlank()) add(getString(R.string.remote_apk_install_version_name) to versionName)
            // The risk row shows when no archive facts could be read or when any risk code exists.
            if (facts == null || prepared.riskCodes.isNotEmpty()) {
                add(getString(R.string.remote_apk_install_risk_state) to getString(R.string.remote_apk_install_unknown_info_allowed))
            }
        }
        return cardContainer().apply {
            orientation = LinearLayout.VERTICAL
            addView(sectionTitle(getString(R.string.remote_apk_install_apk_card_title)))
            addView(
                LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // Compact mode only trims the top padding, from 12dp to 8dp.
                    setPadding(0, dp(if (compact) 8 else 12), 0, 0)
                    addView(
                        ImageView(requireContext()).apply {
                            setImageResource(R.drawable.ic_remote_apk_file)
                            setColorFilter(color(R.color.phone_home_primary))
                            background = roundedBg(color(R.color.phone_home_primary_light), dp(14))
                            setPadding(dp(10), dp(10), dp(10), dp(10))
                        },
                        LinearLayout.LayoutParams(dp(52), dp(52))
                    )
                    addView(
                        LinearLayout(requireContext()).apply {
                            orientation = LinearLayout.VERTICAL
                            addView(
                                text(
                                    prepared.appLabel?.takeIf { it.isNotBlank() }
                                        ?: getString(R.string.remote_apk_install_unknown_app),
                                    18f,
                                    R.color.phone_home_text_primary,
                                    bold = true,
                                    maxLines = 1
                                )
                            )
                            rows.forEach { row ->
                                addView(
                                    text("${row.first}：${row.second}", 14f, R.color.phone_home_text_secondary, maxLines = 2).apply {
                                        setPadding(0, dp(6), 0, 0)
                                    }
                                )
                            }
                        },
                        LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dp(14) }
                    )
                }
            )
        }
    }

    private fun categoryCard(): View {
        return cardContainer().apply {
            orientation = LinearLayout.VERTICAL
            addView(sectionTitle(getString(R.string.remote_apk_install_category_card_title)))
            // The radio buttons are not in a RadioGroup; only one looks checked because each tap
            // saves the category and redraws the page with isChecked taken from the saved state.
            RemoteApkInstallCategory.defaults().forEach { category ->
                addView(
                    RadioButton(requireContext()).apply {
                        text = getString(category.labelRes)
                        setTextColor(color(R.color.phone_home_text_primary))
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        buttonTintList = ContextCompat.getColorStateList(context, R.color.phone_home_primary)
                        gravity = Gravity.CENTER_VERTICAL
                        minHeight = dp(48)
                        isChecked = selectionState.selectedCategory == category
                        setOnClickListener {
                            selectionState.selectCategory(category)
                            showConfirmPage()
                        }
                    },
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    private fun progressCard(status: String, failed: Boolean): View {
        return cardContainer().apply {
            orientation = LinearLayout.VERTICAL
            addView(sectionTitle(getString(R.string.remote_apk_install_progress_steps_title)))
            // The mapper turns the status string and the failed flag into the ordered steps, each
            // drawn as one row.
            RemoteApkInstallProgressMapper.map(status, failed).forEach { step ->
                addView(progressRow(step))
            }
        }
    }

    private fun progressRow(step: RemoteApkInstallProgressStep): View {
        // One colour marks both the dot and the state word, so both read the same way at a glance.
        val textColor = when (step.state) {
            RemoteApkInstallStepState.DONE -> R.color.phone_home_online
            RemoteApkInstallStepState.ACTIVE -> R.color.phone_home_primary
            RemoteApkInstallStepState.FAILED -> R.color.phone_device_network_poor
            RemoteApkInstallStepState.UPCOMING -> R.color.phone_home_text_tertiary
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            minimumHeight = dp(42)
            addView(
                View(requireContext()).apply {
                    // A 10dp square with a 5dp corner radius draws as a circle.
                    background = roundedBg(color(textColor), dp(5))
                },
                LinearLayout.LayoutParams(dp(10), dp(10))
            )
            addView(
                text(getString(step.labelRes), 15f, R.color.phone_home_text_primary),
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    marginStart = dp(12)
                }
            )
            addView(
                text(
                    when (step.state) {
                        RemoteApkInstallStepState.DONE -> getString(R.string.remote_apk_install_step_state_done)
                        RemoteApkInstallStepState.ACTIVE -> getString(R.string.remote_apk_install_step_state_active)
                        RemoteApkInstallStepState.FAILED -> getString(R.string.remote_apk_install_step_state_failed)
                        RemoteApkInstallStepState.UPCOMING -> getString(R.string.remote_apk_install_step_state_waiting)
                    },
                    14f,
                    textColor
                )
            )
        }
    }

    // Progress step that had been reached when the given failure happened.
    private fun lastProgressStatusForFailure(failureCode: String): String {
        // Maps a failure code to the status of the step it happened in. For example,
        // "apk_too_large" gives "uploading", and any code not listed falls back to
        // "waiting_device".
        return when (failureCode) {
            "download_failed", "download_auth_failed", "checksum_failed" -> "downloading"
            "install_verify_failed", "install_command_failed", "box_app_registration_failed" -> "installing"
            "upload_failed", "file_read_failed", "apk_too_large", "apk_length_unknown", "apk_already_installed", "apk_filename_invalid", "apk_portrait_only", "apk_no_launcher", "cloud_save_failed" -> "uploading"
            else -> "waiting_device"
        }
    }

    private fun card(title: String, body: String): View {
        return cardContainer().apply {
            orientation = LinearLayout.VERTICAL
            addView(sectionTitle(title))
            addView(
                text(body, 15f, R.color.phone_home_text_secondary, maxLines = 8).apply {
                    setPadding(0, dp(10), 0, 0)
                }
            )
        }
    }

    /**
     * Draws exactly the same thing as card; it is a separate name at the call sites only.
     */
    private fun statusCard(title: String, body: String): View = card(title, body)

    private fun cardContainer(): LinearLayout {
        return LinearLayout(requireContext()).apply {
            // Layout params are set on the card itself, so the plain addView calls in
            // replaceContent keep the 14dp gap below each card.
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(14) }
            setPadding(dp(18), dp(16), dp(18), dp(16))
            background = roundedBg(color(R.color.phone_home_surface), dp(18))
            // The elevation dimension is read in whole pixels and then turned into the float that
            // elevation needs.
            elevation = dimen(R.dimen.phone_home_card_elevation).toFloat()
        }
    }

    private fun sectionTitle(value: String): TextView {
        return text(value, 18f, R.color.phone_home_text_primary, bold = true)
    }

    private fun noteText(value: String): TextView {
        return text(value, 14f, R.color.phone_home_text_secondary, maxLines = 4).apply {
            setPadding(dp(4), 0, dp(4), dp(4))
        }
    }

    private fun text(
        value: String,
        sp: Float,
        colorRes: Int,
        bold: Boolean = false,
        maxLines: Int = Int.MAX_VALUE
    ): TextView {
        return TextView(requireContext()).apply {
            text = value
            setTextColor(color(colorRes))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
            includeFontPadding = false
            if (bold) {
                typeface = Typeface.DEFAULT_BOLD
            }
            this.maxLines = maxLines
            // Ellipsizing is turned on only for single-line text; multi-line text is cut at
            // maxLines without an ellipsis.
            if (maxLines == 1) {
                ellipsize = TextUtils.TruncateAt.END
            }
            setLineSpacing(dp(2).toFloat(), 1f)
        }
    }

    private fun showConfirmDialog(
        title: String,
        message: String,
        positiveText: String,
        negativeText: String,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        // With no activity, or one that is not an AppCompatActivity, the dialog is silently
        // skipped and neither callback ever runs.
        val activity = activity as? AppCompatActivity ?: return
        ConfirmDialogHelper()
            .buildConfirmDialog(title, message, positiveText, negativeText, { onPositive() }, { onNegative() })
            .show(activity.supportFragmentManager, "remote_apk_install_dialog_${System.currentTimeMillis()}")
    }

    /**
     * Falls back in order: a non-blank trimmed alias, then a non-blank trimmed nickname, then a
     * short serial converted from the device serial number.
     */
    private fun getDeviceDisplayName(): String {
        val aliasName = friendInfo.friend_alias_name?.trim()
        if (!aliasName.isNullOrEmpty()) return aliasName
        val nickName = UserInfoUiDisplay().getUserNickNameRobust(friendInfo)?.trim()
        if (!nickName.isNullOrEmpty()) return nickName
        return DeviceSerialConverter().convertSnIdentityPartToSimpleSerial(friendInfo.device_serial_num)
    }

    /**
     * Prefers a non-blank user_name, then a non-blank user_tel, and returns null when there is no
     * user or both are blank.
     */
    private fun phoneAlias(): String? {
        val digits = AppUserContext.getUserMe()?.user_name?.takeIf { it.isNotBlank() }
        if (digits != null) return digits
        return AppUserContext.getUserMe()?.user_tel?.takeIf { it.isNotBlank() }
    }

    private fun roundedBg(color: Int, radiusPx: Int): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusPx.toFloat()
        }
    }

    private fun color(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

    private fun dimen(dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

    /**
     * The scaled value is cut toward zero; for example, 10dp at a density of 2.625 gives 26.25 and
     * so 26 pixels.
     */
    private fun dp(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    companion object {
        /**
         * Ties the picker result back to this screen in onActivityResult.
         */
        private const val REQUEST_CODE_APK_FILE = 34101
        private const val APK_MIME_TYPE = "application/vnd.android.package-archive"
        private const val OCTET_STREAM_MIME_TYPE = "application/octet-stream"
        private const val ALL_MIME_TYPE = "*/*"
    }
}
