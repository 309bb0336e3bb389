/*
 * Runs a QR scanner screen that reads codes from the live camera preview or from an image picked
 * from the gallery, then routes each decoded text by its classification: device-bind codes open a
 * confirm dialog, admin-share invite codes start an asynchronous join, and anything else shows an
 * error. Opening the camera always goes through tryInitCameraIfReady, which needs a bound view, a
 * live surface, camera permission, and no album decode or invite join in progress. onPause and
 * both asynchronous flows close the camera, and the flows reopen it when they stay on this screen.
 * The flags isDecodingAlbum, isJoiningInvite, keepAlbumResultStatus and albumPickerResultPending
 * are shared state that keep the status text and the album button in step and block overlapping
 * work.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.c2c.BindQRInfo
import com.renbenix.common.c2c.BindReqNotification
import com.renbenix.plugin.substitute.camera.CameraManager
import com.renbenix.plugin.substitute.decoding.AdminShareQrClassification
import com.renbenix.plugin.substitute.decoding.AdminShareQrClassifier
import com.renbenix.plugin.substitute.decoding.BitmapQrDecoder
import com.renbenix.plugin.substitute.decoding.CaptureActivityHandler
import com.renbenix.plugin.substitute.decoding.CaptureCallbackItf
import com.renbenix.plugin.substitute.decoding.InactivityTimer
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.plugin.substitute.view.ViewfinderView
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterGetqrBinding
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager
import com.renbenix.obtenix.context.ActivityContextManager
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.qmrequest.requestservice.adminshare.AdminShareInviteStatus
import com.renbenix.obtenix.phone.adminshare.AdminShareInviteFacade
import com.renbenix.obtenix.phone.ui.dialog.PermissionTipDialogManager
import com.renbenix.obtenix.phone.ui.fragment.PhoneTitleBarFragment
import com.renbenix.obtenix.phone.ui.navigation.ContactInviteLoginResumeState
import com.renbenix.obtenix.phone.ui.navigation.PhoneNavigationOpenHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.toast.ToastManager

import java.io.IOException
import java.security.MessageDigest
import java.util.Vector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.apache.commons.lang3.StringUtils

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher reads this annotation to generate initPermissionWithPermissionCheck and
 * the two-argument onRequestPermissionsResult called below, which route the camera request to the
 * three annotated handlers.
 */
@RuntimePermissions
class GetQrFragment : PhoneTitleBarFragment(), CaptureCallbackItf {
    private var _binding: FragmentMasterGetqrBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so coroutine code checks _binding
     * directly before touching views.
     */
    private val binding get() = _binding!!

    /**
     * Throws if no activity is registered; every dialog, toast and system-service lookup here
     * depends on it.
     */
    internal val activityContext: Activity get() = ActivityContextManager.getActivityContext()!!
    private var surfaceView: SurfaceView? = null

    /**
     * Set only after openDriver succeeds and cleared by releaseCamera, so null means the camera
     * decode loop is not running.
     */
    private var handler: CaptureActivityHandler? = null
    private var viewfinderView: ViewfinderView? = null
    /**
     * Turned true by surfaceCreated and false by surfaceDestroyed; the camera is never opened
     * while it is false.
     */
    private var hasSurface = false
    private var decodeFormats: Vector<BarcodeFormat>? = null
    private var characterSet: String? = null
    private var inactivityTimer: InactivityTimer? = null
    private var mediaPlayer: MediaPlayer? = null
    private var playBeep = false
    private var vibrate = false
    private var cameraPermissionGranted = false
    private var inviteJoinJob: Job? = null
    private var albumDecodeJob: Job? = null
    /**
     * True from setAlbumDecoding(true) until the decode job returns; while set, camera results are
     * dropped, the camera stays closed and the album button is disabled.
     */
    private var isDecodingAlbum = false
    /**
     * Once album or invite work has put a message on screen, this stops updateDefaultScanStatus
     * and showCameraUnavailableState from overwriting it; only handleDecode and onDestroyView
     * clear it.
     */
    private var keepAlbumResultStatus = false
    /**
     * True while the invite request runs; blocks new QR handling, camera start and the album
     * picker.
     */
    private var isJoiningInvite = false
    /**
     * Set before the picker launches and cleared on its first result, so repeated taps while it is
     * open and any duplicate result are ignored.
     */
    private var albumPickerResultPending = false
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment is started; the callback receives null when the user leaves without
     * picking.
     */
    private val inviteImagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            handleInviteImagePickerResult(uri)
        }
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            Logger.info("surfaceChanged")
        }

        // Acts only on the first creation after the flag was cleared, then tries to open the
        // camera now that a surface exists.
        override fun surfaceCreated(holder: SurfaceHolder) {
            Logger.info("surfaceCreated:$hasSurface")
            if (!hasSurface) {
                hasSurface = true
                tryInitCameraIfReady()
            }
        }

        // Clearing the flag keeps the gate from opening the camera against a dead surface.
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            Logger.info("surfaceDestroyed")
            hasSurface = false
        }
    }

    /**
     * VIBRATE_DURATION is in milliseconds as Vibrator.vibrate(long) expects; BEEP_VOLUME is
     * applied to both channels on the 0 to 1 scale of MediaPlayer.setVolume.
     */
    companion object {
        private const val VIBRATE_DURATION = 200L
        private const val BEEP_VOLUME = 0.10f
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentMasterGetqrBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Both jobs are cancelled first so their continuations do not touch views, the surface
     * callback is removed so events from the old SurfaceView no longer reach this fragment, and
     * the flags are reset so a recreated view starts without stale album or invite state.
     */
    override fun onDestroyView() {
        albumDecodeJob?.cancel()
        albumDecodeJob = null
        inviteJoinJob?.cancel()
        inviteJoinJob = null
        albumPickerResultPending = false
        isDecodingAlbum = false
        isJoiningInvite = false
        keepAlbumResultStatus = false
        surfaceView?.holder?.removeCallback(surfaceCallback)
        surfaceView = null
        viewfinderView = null
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info("initView")
        // Runs before the surface callback is added, so it precedes any CameraManager.get() call
        // triggered by a surface event.
        CameraManager.init(activityContext.application)
        viewfinderView = binding.viewfinderView
        // A recreated view has a new SurfaceView, so the flag waits for that surface's own
        // surfaceCreated.
        hasSurface = false
        surfaceView = binding.previewView
        binding.contactInviteSelectAlbum.setOnClickListener {
            openInviteImagePicker()
        }
        // Prompt and album button are set before the permission request, so they show even if the
        // camera is refused.
        updateScanStatus(R.string.contact_invite_scan_prompt)
        updateAlbumButtonState()

        val requestCameraPermission = {
            initPermissionWithPermissionCheck()
        }
        // When the wrapper invokes the listener, the generated check ends in initPermission on
        // grant or in one of the two denial handlers otherwise.
        PermissionTipDialogManager.tipDialogWrapper(
            context = activityContext,
            permissions = listOf(Manifest.permission.CAMERA),
            tip = "APP需要相机权限用于扫一扫，请允许权限。拒绝后仍可从相册选择邀请图。",
            listener = requestCameraPermission
        )

        Logger.info("surface addCallback:$hasSurface")
        surfaceView!!.holder.apply {
            addCallback(surfaceCallback)
            setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
        decodeFormats = null
        // Passed to CaptureActivityHandler when initCamera creates it.
        characterSet = "ISO-8859-1"//这里可以设置编码方式
        inactivityTimer = InactivityTimer(activityContext)
        binding.ivBack.setOnClickListener {
            MasterFragmentController.getInstance().chgFragmentBack()
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.info("onResume, hasSurface:$hasSurface")
        // Permission is re-read on every resume because it can change in system settings while the
        // screen is away.
        cameraPermissionGranted = hasCameraPermission()
        if (!cameraPermissionGranted) {
            showCameraUnavailableState()
        }
        tryInitCameraIfReady()
        playBeep = false
        val audioService = activityContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.ringerMode != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false
        }
        // Prepares a player only when playBeep is true; vibrate is switched on each resume and
        // used by playBeepSoundAndVibrate.
        initBeepSound()
        vibrate = true
    }

    override fun onPause() {
        super.onPause()
        // The camera is closed whenever the fragment pauses; onResume reopens it through the gate.
        releaseCamera()
    }

    override fun onDestroy() {
        // The timer and the player outlive single views, so they are released here rather than in
        // onDestroyView.
        inactivityTimer?.shutdown()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

    /**
     * Called after a grant; the default prompt is restored only if no album or invite message is
     * held, then the camera opens if a surface is ready.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun initPermission() {
        cameraPermissionGranted = true
        updateDefaultScanStatus()
        tryInitCameraIfReady()
    }

    /**
     * Neither denial handler touches the album button, so picking an image still works without the
     * camera.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        cameraPermissionGranted = false
        showCameraUnavailableState()
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraPermissionNeverAskAgain() {
        cameraPermissionGranted = false
        showCameraUnavailableState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray,
    ) {
        // 将处理权限委托给代理类
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(
            requestCode,
            grantResults
        )
        // Re-reading the live state after both dispatches keeps cameraPermissionGranted in line
        // with the system even when no annotated handler ran.
        cameraPermissionGranted = hasCameraPermission()
        if (!cameraPermissionGranted) {
            showCameraUnavailableState()
        }
    }

    /**
     * Single gate for opening the camera. Album and invite flows pass resetStatus = false: after
     * an invite returns NETWORK_FAILED, the camera reopens but the network-error text stays
     * visible.
     */
    private fun tryInitCameraIfReady(resetStatus: Boolean = true) {
        val holder = surfaceView?.holder ?: return
        if (_binding == null || !hasSurface || !cameraPermissionGranted || isDecodingAlbum || isJoiningInvite) {
            Logger.info("skip initCamera hasSurface:$hasSurface, permission:$cameraPermissionGranted, album:$isDecodingAlbum, joining:$isJoiningInvite")
            return
        }
        initCamera(holder, resetStatus)
    }

    private fun initCamera(surfaceHolder: SurfaceHolder, resetStatus: Boolean = true) {
        Logger.info("initCamera")
        // Repeats the gate checks so a direct call also refuses to open.
        if (_binding == null || !cameraPermissionGranted || !hasSurface || isDecodingAlbum || isJoiningInvite) return
        try {
            CameraManager.get().openDriver(surfaceHolder)
        } catch (ioe: Exception) {
            // On failure the handler stays null and the unavailable message is shown, unless an
            // album or invite message is held.
            Logger.error(ioe.stackTraceToString())
            showCameraUnavailableState()
            return
        }
        // A handler is built once per open; releaseCamera nulls it, so each reopen gets a fresh
        // one.
        if (handler == null) {
            handler = CaptureActivityHandler(this, decodeFormats, characterSet)
        }
        if (resetStatus) {
            updateDefaultScanStatus()
        }
    }

    private fun releaseCamera() {
        // The handler is stopped and dropped before the driver closes; a null handler then makes
        // restartPreviewAndDecode reopen the camera instead of restarting the old loop.
        handler?.quitSynchronously()
        handler = null
        CameraManager.get().closeDriver()
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(activityContext, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
    }

    private fun showCameraUnavailableState() {
        // Held album or invite results win over the camera-unavailable message.
        if (keepAlbumResultStatus || isJoiningInvite) return
        updateScanStatus(R.string.contact_invite_scan_camera_unavailable)
        viewfinderView?.drawViewfinder()
    }

    /**
     * These force-unwrap, so callers must use them only while the view exists and, for getHandler,
     * while the camera is open.
     */
    override fun getViewfinderView(): ViewfinderView {
        return viewfinderView!!
    }

    override fun getHandler(): Handler {
        return handler!!
    }

    override fun drawViewfinder() {
        viewfinderView!!.drawViewfinder()
    }

    override fun setResult(resultOk: Int, data: Intent) {

    }

    override fun handleDecode(result: Result, barcode: Bitmap) {
        // Camera results arriving during an album decode are dropped; a camera result clears
        // keepAlbumResultStatus so later default prompts can show again.
        if (isDecodingAlbum) return
        keepAlbumResultStatus = false
        inactivityTimer?.onActivity()
        playBeepSoundAndVibrate()
        // The preview restarts only when handleQrContent reports that scanning should resume.
        if (handleQrContent(result.text, QrSource.CAMERA)) {
            restartPreviewAndDecode()
        }
    }

    /**
     * Returns whether camera scanning should resume now: false while joining, false for a device
     * bind because the dialog ends the screen, false for an invite because its job reopens the
     * camera itself, true for invalid text so scanning continues.
     */
    private fun handleQrContent(content: String, source: QrSource): Boolean {
        if (isJoiningInvite) return false
        return when (val classification = AdminShareQrClassifier.classify(content)) {
            is AdminShareQrClassification.DeviceBind -> {
                showBindDeviceDialog(classification.bindQRInfo)
                false
            }

            is AdminShareQrClassification.AdminShareInvite -> {
                handleAdminShareInviteQrRecognized(classification.code, source)
            }

            AdminShareQrClassification.Invalid -> {
                showQrError(R.string.contact_invite_scan_invalid_qr)
                true
            }
        }
    }

    /**
     * Both buttons dismiss the dialog and call finish, which pops back to the previous fragment.
     */
    private fun showBindDeviceDialog(bindQRInfo: BindQRInfo) {
        val builder = AlertDialog.Builder(activityContext, AlertDialog.THEME_HOLO_LIGHT)
        builder.setTitle(StringsValue.getStringByID(R.string.scan_finish))
        val message_str =
            StringsValue.getStringByID(R.string.ensure_bind_this_device)
        val toast_str = StringsValue.getStringByID(R.string.need_machine_agree)
        val verifycode_str = bindQRInfo.verifycode
        val topic_str = bindQRInfo.topic
        builder.setMessage(message_str)
        builder.setPositiveButton(
            StringsValue.getStringByID(R.string.ensure)
        ) { dialog, which ->
            val onlineManager = OnlineStatusManager.getInstance()
            val myselfOnline = onlineManager.isMyselfOnline()
            // Only when this user is online is the bind topic stored in the host global map and a
            // bind notification sent to the QR's topic, carrying its verify code, the user's
            // trimmed phone number and the user's own topic.
            if (myselfOnline) {
                val stg = SdkInterfaceManager.getHostApplicationItf().globalMap
                stg["bindTopic"] = topic_str
                val user = AppUserContext.getUserMe()
                val bindReqNotification: BindReqNotification = BindReqNotification()
                bindReqNotification.verifycode = verifycode_str
                bindReqNotification.phoneNum = StringUtils.trim(user?.user_tel)
                bindReqNotification.notify_type = 1007
                bindReqNotification.topic = user?.topic_tome
                RtcNotificationManager.sendNotificationWithTokenOnly(
                    topic_str,
                    bindReqNotification
                )
                Toast.makeText(
                    activityContext,
                    toast_str, Toast.LENGTH_LONG
                ).show()
            } else {
                ToastManager.showPhoneToast(
                    activityContext,
                    activityContext.getString(R.string.error_on_bind_by_id)
                )
                Logger.error("myself offline")
            }
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton(StringsValue.getStringByID(R.string.cancel_)) { dialog, which ->
            dialog.dismiss()
            finish()
        }
        builder.create().show()
    }

    private fun handleAdminShareInviteQrRecognized(code: String, source: QrSource): Boolean {
        val codeHash = inviteCodeHashForLog(code)
        // Only the code length and a short hash are logged, never the code itself.
        Logger.info(
            "event=admin_share_invite phase=qr_recognized source=${source.name} " +
                "codeChars=${code.length} codeHash=$codeHash"
        )
        if (isJoiningInvite) {
            return false
        }

        // The camera is closed and the joining flag set before the job starts, so any decode
        // arriving meanwhile is refused by handleQrContent.
        releaseCamera()
        setInviteJoining(true)
        inviteJoinJob?.cancel()
        inviteJoinJob = viewLifecycleOwner.lifecycleScope.launch {
            val result = AdminShareInviteFacade.addFriendFromInviteCodeAndVerifyDefaultPermission(code)
            // If the view was destroyed during the request, the job stops before any UI work;
            // onDestroyView has already reset the flags.
            if (_binding == null) return@launch
            setInviteJoining(false)
            val messageRes = inviteJoinMessageRes(result.status)
            Logger.info(
                "event=admin_share_invite phase=ui_result source=${source.name} " +
                    "uiStatus=${result.status.name} uiMessageRes=$messageRes " +
                    "deviceUserId=${result.data?.deviceUserId ?: 0L} codeHash=$codeHash"
            )
            updateScanStatus(messageRes)
            ToastManager.showPhoneToast(activityContext, getString(messageRes))
            // NOT_LOGGED_IN marks a resume state and opens login; success-like statuses leave for
            // the main screen; every other status reopens the camera with its message kept.
            if (result.status == AdminShareInviteStatus.NOT_LOGGED_IN) {
                ContactInviteLoginResumeState.markPending()
                PhoneNavigationOpenHelper.navigateToUnifiedLoginFragment()
            } else if (shouldNavigateAfterInviteResult(result.status)) {
                openMainFragmentAndRemoveScanner()
            } else {
                tryInitCameraIfReady(resetStatus = false)
            }
        }
        // Always false, because the job above decides whether scanning resumes.
        return false
    }

    private fun openMainFragmentAndRemoveScanner() {
        // Switches to the main fragment first, then removes every other fragment, this scanner
        // included.
        MasterFragmentController.getInstance().chgFragment(NewPhoneMainFragment::class.java)
        MasterFragmentController.getInstance()
            .removeAllFragmentExcept(NewPhoneMainFragment::class.java.name)
    }

    private fun showQrError(messageRes: Int) {
        updateScanStatus(messageRes)
        ToastManager.showPhoneToast(activityContext, getString(messageRes))
    }

    private fun restartPreviewAndDecode() {
        // A null handler means the camera is closed, so a full open through the gate replaces the
        // restart.
        if (isDecodingAlbum) return
        val currentHandler = handler
        if (currentHandler != null) {
            currentHandler.restartPreviewAndDecode()
        } else {
            tryInitCameraIfReady()
        }
    }

    override fun finish() {
        // Pops back through the fragment controller instead of finishing an activity.
        MasterFragmentController.getInstance().chgFragmentBack()
    }

    private fun initBeepSound() {
        // Builds the player only once and only when playBeep is true; an IOException drops it, so
        // playBeepSoundAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            activityContext.volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setOnCompletionListener(beepListener)
            val file = resources.openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer!!.setDataSource(
                    file.fileDescriptor,
                    file.startOffset,
                    file.length
                )
                // The raw-resource descriptor is closed once the player has its data source.
                file.close()
                mediaPlayer!!.setVolume(BEEP_VOLUME, BEEP_VOLUME)
                mediaPlayer!!.prepare()
            } catch (e: IOException) {
                mediaPlayer = null
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private val beepListener =
        MediaPlayer.OnCompletionListener { mediaPlayer -> mediaPlayer.seekTo(0) }

    private fun playBeepSoundAndVibrate() {
        // Sound plays only with a prepared player; vibration runs whenever vibrate is true, for
        // VIBRATE_DURATION milliseconds.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer!!.start()
        }
        if (vibrate) {
            val vibrator = activityContext
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    /**
     * Appears only in invite log fields, to tell camera results from album results.
     */
    private enum class QrSource {
        CAMERA,
        ALBUM
    }

    private fun openInviteImagePicker() {
        // Refuses while a picker result, album decode or invite join is pending; a launch failure
        // clears the pending flag and shows an error.
        if (albumPickerResultPending || isDecodingAlbum || isJoiningInvite) return
        albumPickerResultPending = true
        runCatching {
            inviteImagePickerLauncher.launch(
                PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    .build()
            )
        }.onFailure { e ->
            albumPickerResultPending = false
            Logger.error("open invite image picker failed:${e.stackTraceToString()}")
            showQrError(R.string.contact_invite_scan_wechat_image_missing)
        }
    }

    private fun handleInviteImagePickerResult(uri: Uri?) {
        // Results without a pending request are dropped, so one pick is decoded at most once.
        if (!albumPickerResultPending) {
            Logger.info("ignore duplicate invite image result")
            return
        }
        albumPickerResultPending = false
        // A cancelled pick only refreshes the button; the status text is left as it was.
        if (uri == null) {
            updateAlbumButtonState()
            return
        }
        keepAlbumResultStatus = true
        decodeInviteImage(uri)
    }

    private fun decodeInviteImage(uri: Uri) {
        // The camera is released inside the job, the image is decoded on the IO dispatcher, and
        // any exception becomes a null result logged by class name only.
        if (isDecodingAlbum) return
        albumDecodeJob?.cancel()
        setAlbumDecoding(true)
        albumDecodeJob = viewLifecycleOwner.lifecycleScope.launch {
            releaseCamera()
            val qrResult = runCatching {
                withContext(Dispatchers.IO) {
                    BitmapQrDecoder.decode(activityContext, uri)
                }
            }.onFailure { throwable ->
                Logger.error("decode invite image failed:${throwable.javaClass.simpleName}")
            }.getOrNull()
            if (_binding == null) return@launch
            setAlbumDecoding(false)
            // A null or blank result shows the no-QR error and reopens the camera; otherwise
            // handleQrContent decides, so an invite image returns false and the camera stays
            // closed while the join runs.
            val shouldReenableScanner = if (qrResult == null || qrResult.text.isNullOrBlank()) {
                showQrError(R.string.contact_invite_scan_no_qr)
                true
            } else {
                handleQrContent(qrResult.text, QrSource.ALBUM)
            }
            if (shouldReenableScanner) {
                tryInitCameraIfReady(resetStatus = false)
            }
        }
    }

    /**
     * The button is refreshed both ways, but the decoding message and the status hold are set only
     * when decoding starts.
     */
    private fun setAlbumDecoding(decoding: Boolean) {
        isDecodingAlbum = decoding
        updateAlbumButtonState()
        if (decoding) {
            keepAlbumResultStatus = true
            updateScanStatus(R.string.contact_invite_scan_decoding)
        }
    }

    private fun updateAlbumButtonState() {
        _binding?.contactInviteSelectAlbum?.apply {
            // The button is enabled only when neither album decode nor invite join is running;
            // disabled it fades to 0.68 alpha.
            isEnabled = !isDecodingAlbum && !isJoiningInvite
            alpha = if (isEnabled) 1f else 0.68f
        }
    }

    private fun setInviteJoining(joining: Boolean) {
        isJoiningInvite = joining
        updateAlbumButtonState()
        if (joining) {
            keepAlbumResultStatus = true
            updateScanStatus(R.string.contact_invite_scan_joining)
        }
    }

    private fun updateScanStatus(messageRes: Int) {
        // Safe-call on the binding makes this a no-op after the view is destroyed.
        _binding?.contactInviteScanStatus?.setText(messageRes)
    }

    private fun updateDefaultScanStatus() {
        // Skips while an album or invite message is held, so the prompt never hides a result.
        if (keepAlbumResultStatus || isJoiningInvite) return
        updateScanStatus(R.string.contact_invite_scan_prompt)
    }

    /**
     * Expired and auth-failed share one message, the three invalid variants share another, and any
     * unlisted status falls to the generic failure text.
     */
    private fun inviteJoinMessageRes(status: AdminShareInviteStatus): Int {
        return when (status) {
            AdminShareInviteStatus.SUCCESS -> R.string.contact_invite_add_success
            AdminShareInviteStatus.ALREADY_ADDED -> R.string.contact_invite_already_added
            AdminShareInviteStatus.SUBMITTED_SYNC_PENDING ->
                R.string.contact_invite_submitted_sync_pending
            AdminShareInviteStatus.QR_CODE_EXPIRED,
            AdminShareInviteStatus.AUTH_FAILED -> R.string.contact_invite_qr_expired
            AdminShareInviteStatus.QR_CODE_INVALID,
            AdminShareInviteStatus.QR_CODE_INVALID_OR_EXPIRED,
            AdminShareInviteStatus.INVALID_QR_CONTENT -> R.string.contact_invite_qr_invalid
            AdminShareInviteStatus.NETWORK_FAILED -> R.string.contact_invite_network_error
            AdminShareInviteStatus.NOT_LOGGED_IN -> R.string.contact_invite_not_logged_in
            else -> R.string.contact_invite_add_failed
        }
    }

    /**
     * Exactly these three statuses leave the scanner for the main screen.
     */
    private fun shouldNavigateAfterInviteResult(status: AdminShareInviteStatus): Boolean {
        return status == AdminShareInviteStatus.SUCCESS ||
            status == AdminShareInviteStatus.ALREADY_ADDED ||
            status == AdminShareInviteStatus.SUBMITTED_SYNC_PENDING
    }

    private fun inviteCodeHashForLog(code: String): String {
        // SHA-256 of the UTF-8 bytes; the first 6 bytes become 12 hex characters, and masking with
        // 0xff prints a byte of -1 as "ff" rather than "ffffffff".
        val digest = MessageDigest.getInstance("SHA-256").digest(code.toByteArray(Charsets.UTF_8))
        return digest.take(6).joinToString(separator = "") { "%02x".format(it.toInt() and 0xff) }
    }
}
