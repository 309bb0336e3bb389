/*
 * Runs the flow for choosing photos or videos in the system picker and sending them to the current
 * friend. showSelectPicturePage opens the picker, and its result comes back through
 * handlePhotoPickerResult. That step removes duplicates, caps the list, and sorts each item as
 * image, video or unsupported. A lone image goes to a preview dialog and then through
 * onSelectedPictureResult to the single-photo send, which shows a retry dialog on failure;
 * anything else goes to a batch dialog. The photo path keeps its compressed bitmap in mPhotoBitmap
 * until the upload ends, and each sender reads the recipient from the host globalMap entry
 * "curfriend".
 */
package com.renbenix.obtenix.phone.picture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.SendFileHistoryInfo
import com.renbenix.plugin.substitute.component.BmpOpt
import com.renbenix.plugin.substitute.component.ProcessShow
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.ConversationMethod
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptKeyHelper
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.event.AppCommonEventObserver
import com.renbenix.obtenix.event.AppCommonEventType
import com.renbenix.obtenix.io.BitmapFileHelper
import com.renbenix.plugin.substitute.component.FileSizeUtil
import com.renbenix.obtenix.io.path.PathUtils
import com.renbenix.obtenix.io.uri.UriSizeUtil
import com.renbenix.obtenix.io.uri.UriUtils
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.kmp.client.common.config.AppConfig
import com.renbenix.obtenix.kmp.client.common.network.model.FileData
import com.renbenix.obtenix.kmp.client.common.userinfo.UserDisplayConditionChecker
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.media.picture.PictureCompressorHelper
import com.renbenix.obtenix.media.video.VideoCompressorHelper
import com.renbenix.obtenix.media.video.VideoThumbnailHelper
import com.renbenix.obtenix.network.qmrequest.requestservice.auth.LoginSessionRequestService
import com.renbenix.obtenix.phone.config.SettingQueryHelper
import com.renbenix.obtenix.phone.ui.dialog.SendMultiplePhotoDialog
import com.renbenix.obtenix.phone.ui.dialog.send.SendPhotoDialog
import com.renbenix.obtenix.platform.thread.ThreadPoolExecutorManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.ContactListManager
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SelectSendPicture {

    /**
     * Nullable because the activity-only constructor leaves it unset. It is passed as is to
     * ConversationMethod on every send, and setToken can replace it later.
     */
    private var token: String? = null

    /**
     * Holds the compressed bitmap from compression until the upload finishes or fails.
     * releasePhotoBitmap recycles and clears it on every exit after compression, including the
     * retry and cancel callbacks of the failure dialog.
     */
    private var mPhotoBitmap:Bitmap? = null
    /**
     * Used for content resolver queries, the failure dialog's fragment manager, the thumbnail
     * context and the lifecycle checks.
     */
    internal var mActivity: AppCompatActivity

    /**
     * Every instance built by buildSelectedMediaFile has at least one of isImage or isVideo set.
     * Both can be true, for example an image/ MIME type with an .mp4 name.
     */
    internal data class SelectedMediaFile(
        val uri: Uri,
        val mimeType: String?,
        val displayName: String?,
        val isImage: Boolean,
        val isVideo: Boolean,
    )

    /**
     * sourceCount counts distinct URIs before the cap. truncatedCount counts those dropped by the
     * cap. unsupportedCount counts kept URIs that matched neither the image nor the video rules.
     */
    private data class SelectedMediaSelection(
        val selectedFiles: List<SelectedMediaFile>,
        val sourceCount: Int,
        val truncatedCount: Int,
        val unsupportedCount: Int,
    )

    //有登录token的构造方法
    constructor (token: String, activity: Activity) {
        this.token = token
        /**
         * The `as` cast throws if the caller passes an Activity that is not an AppCompatActivity.
         */
        mActivity = activity as AppCompatActivity
    }

    //无登录token的构造方法
    constructor (activity: Activity) {
        mActivity = activity as AppCompatActivity
    }

    /**
     * Reads the current friend's uid from the host map, where a missing or non-Long entry makes
     * the cast throw. It then asks whether that friend's app version supports album video, and
     * launches the picker accordingly.
     */
    fun showSelectPicturePage(
        photoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>,
    ) {
        val globalMap = SdkInterfaceManager.getHostApplicationItf().globalMap
        val friendUid = globalMap["curfriend"] as Long
        val friendBean = ContactListManager.getFriendById(friendUid)
        // friendBean may be null if the uid is not in the contact list; its appVersion is then
        // passed as null.
        val supportVideo = UserDisplayConditionChecker().isDeviceSupportAlbumVideo(friendBean?.appVersion)
        Logger.info("supportVideo:$supportVideo, ${if (supportVideo){"图片和视频"}else{"相册"}}")
        // The picker's result must be routed back to handlePhotoPickerResult by the owner of the
        // launcher.
        photoPickerLauncher.launch(buildPhotoPickerRequest(supportVideo))
    }

    private fun buildPhotoPickerRequest(supportVideo: Boolean): PickVisualMediaRequest {
        val mediaType = if (supportVideo) {
            ActivityResultContracts.PickVisualMedia.ImageAndVideo
        } else {
            ActivityResultContracts.PickVisualMedia.ImageOnly
        }
        return PickVisualMediaRequest.Builder().setMediaType(mediaType).build()
    }

    /**
     * Entry point for the picker callback. An empty list counts as a cancelled pick, and is
     * reported as such by handleSelectedMediaFiles.
     */
    fun handlePhotoPickerResult(
        fragmentManager: FragmentManager?,
        uriList: List<Uri>,
    ) {
        val selection = collectSelectedMediaFiles(uriList)
        handleSelectedMediaFiles(fragmentManager, selection)
    }

    private fun handleSelectedMediaFiles(
        fragmentManager: FragmentManager?,
        selection: SelectedMediaSelection,
    ) {
        // No distinct URI at all means the user backed out of the picker, so only the cancel toast
        // is shown.
        if (selection.sourceCount == 0) {
            ToastManager.showUiToastOverride(StringsValue.getStringByID(R.string.cancel_send_photo))
            return
        }

        // The truncation and unsupported toasts are not exclusive: with 11 picks, 2 of them
        // unsupported, both appear before sending the rest.
        if (selection.truncatedCount > 0) {
            ToastManager.showUiToastOverride("最多选择$MAX_SELECT_NUM" + "个文件，已处理前$MAX_SELECT_NUM" + "个")
        }
        if (selection.unsupportedCount > 0) {
            // The wording depends on whether anything is still left to send after unsupported
            // files were skipped.
            val msg = if (selection.selectedFiles.isEmpty()) {
                "文件格式不支持"
            } else {
                "部分文件格式不支持，已自动跳过"
            }
            ToastManager.showUiToastOverride(msg)
        }

        if (selection.selectedFiles.isEmpty()) {
            return
        }
        // Only a single image gets the preview with rotation. A single video, or any set of two or
        // more files, goes straight to the batch sender.
        if (selection.selectedFiles.size == 1 && selection.selectedFiles[0].isImage) {
            showSelectedImagePreviewDialog(fragmentManager, selection.selectedFiles[0].uri)
        } else {
            sendSelectedMediaFiles(selection.selectedFiles)
        }
    }

    /**
     * Worked example: 12 URIs with 2 duplicates give 10 distinct, of which the first 9 are kept,
     * so truncatedCount is 1. If 2 of those 9 are unsupported, 7 files are selected and
     * unsupportedCount is 2. Duplicates are matched on the URI's string form.
     */
    private fun collectSelectedMediaFiles(uriList: List<Uri>): SelectedMediaSelection {
        val distinctUris = uriList
            .distinctBy { it.toString() }
        val filtered = distinctUris
            .take(MAX_SELECT_NUM)
        val selectedFiles = filtered.mapNotNull { uri ->
            buildSelectedMediaFile(uri)
        }
        return SelectedMediaSelection(
            selectedFiles = selectedFiles,
            sourceCount = distinctUris.size,
            truncatedCount = (distinctUris.size - filtered.size).coerceAtLeast(0),
            unsupportedCount = filtered.size - selectedFiles.size,
        )
    }

    /**
     * Returns null, after logging, when the item is neither an image nor an mp4 video. That null
     * is what the caller counts as unsupported.
     */
    private fun buildSelectedMediaFile(uri: Uri): SelectedMediaFile? {
        val mimeType = resolveMimeType(uri)
        val displayName = queryDisplayName(uri)
        val isImage = isImageFile(mimeType, displayName, uri)
        val isVideo = isSupportedVideoFile(mimeType, displayName, uri)
        if (!isImage && !isVideo) {
            Logger.error("unsupported selected file:$uri,$mimeType,$displayName")
            return null
        }
        return SelectedMediaFile(
            uri = uri,
            mimeType = mimeType,
            displayName = displayName,
            isImage = isImage,
            isVideo = isVideo,
        )
    }

    /**
     * A null fragment manager ends the flow with a toast, since the dialog has nowhere to attach.
     */
    private fun showSelectedImagePreviewDialog(
        fragmentManager: FragmentManager?,
        uri: Uri,
    ) {
        if (fragmentManager == null) {
            ToastManager.showUiToastOverride("页面状态异常，请稍后重试")
            return
        }
        // The intent has the same shape onSelectedPictureResult reads: the URI in data, plus the
        // rotation extra added on confirm. This lets the confirm callback reuse that entry point.
        val intent = Intent()
        intent.data = uri
        val dialog = SendPhotoDialog.newInstance(uri)
        dialog.setSureCallback {
            intent.putExtra(INTENT_KEY_EXTRA_ROTATE_DEGREE, dialog.getExtraDegree())
            onSelectedPictureResult(intent)
        }
        // The dialog is shown from a coroutine after a 100 ms wait. On the main thread, pending
        // fragment transactions are flushed first so the dialog is added on top of the manager's
        // current state. Any failure here is only logged, and nothing is sent.
        ThreadPoolExecutorManager.getDefaultScope().launch {
            try {
                withContext(Dispatchers.IO) {
                    delay(100)
                }
                withContext(Dispatchers.Main) {
                    fragmentManager.executePendingTransactions()
                    dialog.show(fragmentManager, "showSelectedImagePreviewDialog")
                }
            } catch (e: Throwable) {
                Logger.error(e.stackTraceToString())
            }
        }
    }

    /**
     * Sends several files, or a single video, in a background job while a progress dialog sized to
     * the file count is up.
     */
    private fun sendSelectedMediaFiles(selectedFiles: List<SelectedMediaFile>) {
        Logger.info("send selected media files: ${selectedFiles.size}")
        // Declared before the dialog so the dialog's cancel lambda can capture it. The lambda
        // cancels whichever job has been assigned by the time it runs.
        var sendJob: Job? = null
        val dialog = SendMultiplePhotoDialog.newInstance(selectedFiles.size) {
            sendJob?.cancel()
        }
        sendJob = ThreadPoolExecutorManager.getDefaultScope().launch {
            sendSelectedMediaFiles(dialog, selectedFiles)
        }
    }

    /**
     * A null intent yields a toast and no send. Otherwise the content URI string and rotation are
     * wrapped in FileData for the single-photo flow.
     */
    fun onSelectedPictureResult(data: Intent?) {
        data?.let { intent ->
            Logger.info("onSelectedPictureResult")
            // A missing extra means no extra rotation (0 degrees).
            val extraDegree = intent.getIntExtra(INTENT_KEY_EXTRA_ROTATE_DEGREE, 0)
            val fileData = FileData().also {
                it.contentUriStr = intent.data.toString()
            }
            sendSinglePhotoWithFailureDialog(fileData, extraDegree)
        } ?: run {
            Logger.error("picture intent null")
            ToastManager.showUiToastOverride("文件路径不存在")
        }
    }

    /**
     * Shows a progress indicator and sends with per-call toasts off, because failures here are
     * reported through the retry dialog instead. A thrown exception, including the one rethrown by
     * sendPhotoAsPictureByFileData, closes the progress indicator and opens that dialog with a
     * generic message.
     */
    private fun sendSinglePhotoWithFailureDialog(
        fileData: FileData,
        extraDegree: Int,
    ) {
        ThreadPoolExecutorManager.getDefaultScope().launch {
            try {
                ProcessShow.show(StringsValue.getStringByID(R.string.sending_photo))
                val result = sendPhotoAsPictureByFileData(fileData, extraDegree, showSingleFailureToast = false)
                ProcessShow.close()
                if (result.success) {
                    ToastManager.showApplicationToast(StringsValue.getStringByID(R.string.shared_photo_success))
                } else {
                    showSinglePhotoFailureConfirmDialog(
                        fileData = fileData,
                        extraDegree = extraDegree,
                        failureMessage = PhoneSendMediaResultFormatter.singleFailureMessage(result),
                    )
                }
            } catch (e: Throwable) {
                Logger.error(e.stackTraceToString())
                ProcessShow.close()
                showSinglePhotoFailureConfirmDialog(
                    fileData = fileData,
                    extraDegree = extraDegree,
                    failureMessage = StringsValue.getStringByID(R.string.phone_send_photo_failure_dialog_content),
                )
            }
        }
    }

    /**
     * Runs on the UI thread. If the activity is finishing or destroyed, or its fragment state is
     * already saved, a DialogFragment cannot be committed, so the failure message falls back to an
     * application toast.
     */
    private fun showSinglePhotoFailureConfirmDialog(
        fileData: FileData,
        extraDegree: Int,
        failureMessage: String,
    ) {
        ApplicationContext.runOnUiThread {
            if (isActivityOrFragmentManagerStateUnsafe()) {
                Logger.warn("send single photo failure dialog skipped: activity or fragmentManager state unsafe")
                releasePhotoBitmap()
                ToastManager.showApplicationToast(failureMessage)
                return@runOnUiThread
            }
            val failureDialog = ConfirmDialogHelper().buildConfirmDialog(
                title = StringsValue.getStringByID(R.string.phone_send_photo_failure_dialog_title),
                tip = failureMessage,
                yesText = StringsValue.getStringByID(R.string.phone_send_photo_failure_retry),
                noText = StringsValue.getStringByID(R.string.phone_send_photo_failure_cancel),
                yesCallback = {
                    releasePhotoBitmap()
                    sendSinglePhotoWithFailureDialog(fileData, extraDegree)
                },
                noCallback = {
                    releasePhotoBitmap()
                },
            )
            // Showing can still throw, for example if the state changes in between. That case gets
            // the same toast fallback.
            try {
                failureDialog.show(
                    mActivity.supportFragmentManager,
                    "send_single_photo_failure_dialog"
                )
            } catch (e: Throwable) {
                Logger.warn("send single photo failure dialog show failed: ${e.message}")
                releasePhotoBitmap()
                ToastManager.showApplicationToast(failureMessage)
            }
        }
    }

    private fun isActivityOrFragmentManagerStateUnsafe(): Boolean {
        return mActivity.isFinishing ||
            mActivity.isDestroyed ||
            mActivity.supportFragmentManager.isStateSaved
    }

    /**
     * Sends a picked video by its URI string. Passing no thumbnail and a zero duration makes the
     * pipeline read the duration from the file and take the history thumbnail from a video frame.
     */
    internal suspend fun sendVideoWrapperSuspend(
        media: SelectedMediaFile,
        showSingleFailureToast: Boolean = true,
    ): PhoneSendMediaResult {
        val chosenVideoPath = media.uri.toString()
        Logger.info("selected video uri:$chosenVideoPath")
        return sendPhotoAsVideoByAvailablePathSuspend(
            availablePath = chosenVideoPath,
            videoThumbnail = null,
            durationMs = 0L,
            mimeType = media.mimeType,
            showSingleFailureToast = showSingleFailureToast,
        )
    }

    /**
     * The steps run in order: path check, resolve to a local file, size limit, duration limit,
     * optional compression, upload, then history. Each failure returns a failure result, with a
     * toast only when showSingleFailureToast is set.
     */
    private suspend fun sendPhotoAsVideoByAvailablePathSuspend(
        availablePath: String?,
        videoThumbnail: String?,
        durationMs: Long,
        mimeType: String?,
        showSingleFailureToast: Boolean = true,
    ): PhoneSendMediaResult {
        if (availablePath.isNullOrEmpty()) {
            Logger.error("video path is null or empty")
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.FILE_PATH_UNAVAILABLE,
                message = "文件路径不存在",
            )
        }
        // Each path-type code picks how the string becomes a readable file. Type 1 is parsed as a
        // Uri and copied into app storage, type 2 is resolved by UriUtils, type 3 is used
        // directly, and any other code is rejected.
        val pathType = PathUtils.getPathType(availablePath)
        var videoPath = when (pathType) {

            1 -> {
                val contentUri = Uri.parse(availablePath)
                val uriSize = UriSizeUtil.getUriFileSize(mActivity, contentUri)
                // The limit is in megabytes; a limit of 100 means 104,857,600 bytes. A size of 0
                // or less, meaning unknown, skips this early check, and the copied file is
                // measured again below.
                if (uriSize > 0 && uriSize > SettingQueryHelper.getSendVideoSizeLimit() * 1024 * 1024) {
                    Logger.error("video uri size too large: $uriSize")
                    return buildFailureResult(
                        showSingleFailureToast = showSingleFailureToast,
                        reason = PhoneSendMediaFailureReason.FILE_TOO_LARGE,
                        message = "视频文件过大",
                    )
                }
                // Copying gives the later steps (size check, metadata, compression, upload) a
                // plain file path to work with.
                copySelectedVideoUriToAppSafeDir(contentUri, mimeType)
            }

            2 -> UriUtils.getActualPath(availablePath)

            3 -> availablePath

            else -> {
                Logger.error("Unsupported path type: $availablePath")
                null
            }
        }
        if (videoPath == null) {
            Logger.error("Failed to get video path from: $availablePath, $pathType")
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.FILE_PATH_UNAVAILABLE,
                message = "文件路径不存在",
            )
        }
        // Non-null only when this class made the copy. deleteCopiedVideo therefore removes only
        // its own temporary files, never a file the user picked by path.
        val copiedVideoPath = if (pathType == 1) videoPath else null
        Logger.info("发送视频:$videoPath, $pathType")
        val videoSize = FileSizeUtil.getFileOrFilesSizeL(videoPath)
        // This second check covers every branch, including URIs whose size was unknown before the
        // copy.
        if (videoSize > SettingQueryHelper.getSendVideoSizeLimit() * 1024 * 1024) {
            Logger.error("video size too large: $videoSize")
            deleteCopiedVideo(copiedVideoPath)
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.FILE_TOO_LARGE,
                message = "视频文件过大",
            )
        }
        // A positive caller-supplied duration wins; 15,500 ms becomes 15 s, since integer division
        // truncates. Otherwise the duration is read from the file's metadata.
        val duration = if (durationMs > 0) {
            (durationMs / 1000).toInt()
        } else {
            getVideoDuration(videoPath)
        }
        val durationLimit = SettingQueryHelper.getSendVideoDurationLimit()
        // A limit of 0 or less turns the check off. With a limit of 60, a 61-second video is
        // refused.
        if (durationLimit > 0 && duration > durationLimit) {
            Logger.error("video duration too long: $duration, limit:$durationLimit")
            deleteCopiedVideo(copiedVideoPath)
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.VIDEO_DURATION_TOO_LONG,
                message = "视频不能超过${durationLimit}秒",
            )
        }
        // Kept for the error log, because videoPath may be replaced by the compressed output
        // below.
        val originalVideoPath = videoPath
        // Compression is skipped when the config string contains "true" as one of its
        // comma-separated values.
        val compressDisabled = CommaSeparatorStringHelper.isStrContainsValue(
            str = AppConfig.phoneSendVideoCompressDisabled,
            value = "true",
        )
        if (compressDisabled) {
            Logger.info("禁用视频压缩，直接用原文件")
        } else {
            // When compression succeeds, the temporary copy is no longer needed and is deleted.
            // When it returns null, the uncompressed file is sent instead.
            val compressedVideo = VideoCompressorHelper.compressForPhoneSendVideo(inputPath = videoPath)
            if (compressedVideo != null) {
                videoPath = compressedVideo.absolutePath
                deleteCopiedVideo(copiedVideoPath)
            } else {
                Logger.error("视频压缩失败，回退到原文件")
            }
        }

        // The same session request is made before both the photo and the video uploads.
        LoginSessionRequestService().requestLoginSessionTestOnly()
        // 使用文件路径而不是Bitmap发送
        val friendUid = SdkInterfaceManager.getHostApplicationItf().globalMap["curfriend"] as Long
        val sendVideoResult = ConversationMethod.sendVideo(
            friendUid,
            token,
            File(videoPath),
            duration,
        )
        // On success the sent file is kept, because the history record stores its path. The
        // thumbnail is prepared and the history is written before CHAT_HISTORY_UPDATED is fired.
        return if (sendVideoResult.isSuccess) {
            val msg = sendVideoResult.getOrThrow()
            ProcessShow.close()
            // 发送成功后保存本地历史记录
            val videoThumbnailPathInApp = prepareVideoThumbnailForHistory(videoThumbnail, videoPath)
            saveLocalPhotoSendVideoHistoryRecord(msg, videoPath, videoThumbnailPathInApp, duration)
            AppCommonEventObserver.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED)
            PhoneSendMediaResult.success()
        } else {
            Logger.error("发送网络传输错误:$originalVideoPath")
            deleteCopiedVideo(copiedVideoPath)
            buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.NETWORK,
                message = "发送网络传输错误",
            )
        }
    }

    /**
     * Builds the result first, so the toast text comes from the same formatter the retry dialog
     * uses.
     */
    private fun buildFailureResult(
        showSingleFailureToast: Boolean,
        reason: PhoneSendMediaFailureReason,
        message: String,
    ): PhoneSendMediaResult {
        val result = PhoneSendMediaResult.failure(reason, message)
        showFailureToastIfNeeded(showSingleFailureToast, result)
        return result
    }

    /**
     * A null path means there is no copy to remove. Delete errors and the delete return value are
     * ignored.
     */
    private fun deleteCopiedVideo(path: String?) {
        path?.let { runCatching { File(it).delete() } }
    }

    private fun showFailureToastIfNeeded(
        showSingleFailureToast: Boolean,
        result: PhoneSendMediaResult,
    ) {
        if (showSingleFailureToast) {
            ToastManager.showUiToastOverride(PhoneSendMediaResultFormatter.singleFailureMessage(result))
        }
    }

    /**
     * Runs on the IO dispatcher and returns the absolute path of the copy, or null on any failure.
     * The name uses the current time in milliseconds, and the extension falls back to mp4.
     */
    private suspend fun copySelectedVideoUriToAppSafeDir(uri: Uri, mimeType: String?): String? {
        return withContext(Dispatchers.IO) {
            try {
                val inputStream = mActivity.contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    Logger.error("copy selected video failed: input stream null")
                    return@withContext null
                }
                inputStream.use { input ->
                    val outputDir = File(FileStorageContext.getAppSafeRenbenixDir(), "videosend")
                    // The second exists check catches a mkdirs failure, since its return value is
                    // not read.
                    if (!outputDir.exists()) {
                        outputDir.mkdirs()
                    }
                    if (!outputDir.exists()) {
                        Logger.error("copy selected video failed: mkdir ${outputDir.absolutePath}")
                        return@withContext null
                    }
                    val extension = resolveFileExtension(mimeType, queryDisplayName(uri), uri, fallback = "mp4")
                    val outputFile = File(outputDir, "selected_video_${System.currentTimeMillis()}.$extension")
                    outputFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                    outputFile.absolutePath
                }
            } catch (e: Throwable) {
                Logger.error("copy selected video failed:${e.stackTraceToString()}")
                null
            }
        }
    }

    /**
     * The content resolver's type comes first. If it is blank, the extension decides; for example,
     * a display name "clip.MP4" gives "mp4" and then "video/mp4". Null is passed as the MIME type
     * so the extension lookup cannot fall back on the very value being resolved.
     */
    private fun resolveMimeType(uri: Uri): String? {
        val mimeType = runCatching { mActivity.contentResolver.getType(uri) }.getOrNull()
        if (!mimeType.isNullOrBlank()) {
            return mimeType
        }
        val extension = resolveFileExtension(null, queryDisplayName(uri), uri, "")
        if (extension.isBlank()) {
            return null
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * Returns null when the query throws, returns no cursor or no row, or lacks the display-name
     * column.
     */
    private fun queryDisplayName(uri: Uri): String? {
        return runCatching {
            mActivity.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) cursor.getString(index) else null
                } else {
                    null
                }
            }
        }.onFailure {
            Logger.warn("query display name failed:${it.message}")
        }.getOrNull()
    }

    /**
     * An image/ MIME prefix is enough on its own. Otherwise the extension must be in
     * IMAGE_EXTENSIONS; for example, a null MIME with name "IMG.HEIC" gives "heic", which matches.
     */
    private fun isImageFile(
        mimeType: String?,
        displayName: String?,
        uri: Uri,
    ): Boolean {
        if (mimeType?.startsWith("image/") == true) {
            return true
        }
        val extension = resolveFileExtension(mimeType, displayName, uri, "").lowercase(Locale.ROOT)
        return extension in IMAGE_EXTENSIONS
    }

    /**
     * Only mp4 counts as video. A "video/quicktime" file named ".mov" fails both tests and ends up
     * counted as unsupported.
     */
    private fun isSupportedVideoFile(
        mimeType: String?,
        displayName: String?,
        uri: Uri,
    ): Boolean {
        val extension = resolveFileExtension(mimeType, displayName, uri, "").lowercase(Locale.ROOT)
        return mimeType == "video/mp4" || extension == "mp4"
    }

    /**
     * Tries the display name, then the URI's last path segment, then the MIME map, then the
     * fallback. For example, "a.tar.gz" gives "gz", while a name with no dot gives "", which moves
     * on to the URI. The fallback is returned as given, not lowercased.
     */
    private fun resolveFileExtension(
        mimeType: String?,
        displayName: String?,
        uri: Uri,
        fallback: String,
    ): String {
        return displayName
            ?.substringAfterLast('.', "")
            ?.takeIf { it.isNotBlank() }
            ?.lowercase(Locale.ROOT)
            ?: uri.lastPathSegment
                ?.substringAfterLast('.', "")
                ?.takeIf { it.isNotBlank() }
                ?.lowercase(Locale.ROOT)
            ?: mimeType
                ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
                ?.takeIf { it.isNotBlank() }
                ?.lowercase(Locale.ROOT)
            ?: fallback
    }

    /**
     * Prefers a caller-supplied thumbnail copied into app storage, and otherwise grabs a frame
     * from the sent video. Null means the history entry is written without a thumbnail.
     */
    private fun prepareVideoThumbnailForHistory(
        videoThumbnail: String?,
        finalVideoPath: String,
    ): String? {
        val coverThumbnail = copyVideoThumbnailToAppDir(videoThumbnail)
        if (coverThumbnail != null) {
            return coverThumbnail
        }
        val frameThumbnail = VideoThumbnailHelper.generateVideoThumbnailInDefaultDir(
            context = mActivity,
            videoPath = finalVideoPath,
        )
        if (!frameThumbnail.isNullOrBlank()) {
            Logger.info("history video thumbnail generated: $frameThumbnail")
            return frameThumbnail
        }
        Logger.error("history video thumbnail generate failed: $finalVideoPath")
        return null
    }

    /**
     * Copies into the app thumbnail directory under the source's own name, overwriting any file
     * there. A source already at that target is returned as is.
     */
    private fun copyVideoThumbnailToAppDir(videoThumbnail: String?): String? {
        if (videoThumbnail.isNullOrBlank()) {
            Logger.info("history video thumbnail source empty, fallback to video frame")
            return null
        }

        val source = resolveVideoThumbnailSourceFile(videoThumbnail)
        if (source == null || !source.exists()) {
            Logger.info("history video thumbnail source unavailable: $videoThumbnail")
            return null
        }

        val targetDir = FileStorageContext.getAppSafeVideoThumbnailDir()
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            Logger.error("history video thumbnail copy failed, mkdir: ${targetDir.absolutePath}")
            return null
        }

        return try {
            // The fallback name only applies when the source File has a blank name.
            val sourceName = source.name.ifBlank { "thumbnail_${System.currentTimeMillis()}.jpg" }
            val target = File(targetDir, sourceName)
            if (source.absolutePath == target.absolutePath) {
                source.absolutePath
            } else {
                source.copyTo(target, overwrite = true)
                target.absolutePath
            }
        } catch (e: Exception) {
            Logger.error("history video thumbnail copy failed: ${e.stackTraceToString()}")
            null
        }
    }

    private fun resolveVideoThumbnailSourceFile(videoThumbnail: String): File? {
        // Type 2 strings are resolved through UriUtils, and every other string is treated as a
        // file path already.
        val path = if (PathUtils.getPathType(videoThumbnail) == 2) {
            UriUtils.getActualPath(videoThumbnail)
        } else {
            videoThumbnail
        }
        return path?.let { java.io.File(it) }
    }

    /**
     * Validates fileData, compresses into mPhotoBitmap, saves an upload file, sends it, then
     * stores a local copy and a history row. Every exit after a successful compression releases
     * the bitmap. A compression failure has nothing to release, because the field is already null.
     */
    internal suspend fun sendPhotoAsPictureByFileData(
        fileData: FileData?,
        extraDegree: Int,
        showSingleFailureToast: Boolean = true,
    ): PhoneSendMediaResult {
        Logger.info("sendPhotoAsPictureByFileData, not video")

        if (fileData == null) {
            Logger.error("photo fileData null")
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.FILE_PATH_UNAVAILABLE,
                message = "文件路径不存在",
            )
        }

        if (fileData.isFileDataNullOrEmpty()) {
            Logger.error("Failed to get uri from intent")
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.FILE_PATH_UNAVAILABLE,
                message = "文件路径不存在",
            )
        }

        Logger.info("${StringsValue.getStringByID(R.string.send_photo_)}:${fileData.getFileInfoToPrint()}")
        // 计算最大宽度/高度到缩写图
        val context = ApplicationContext.getContext()
        mPhotoBitmap = PictureCompressorHelper.compressForPhoneSendPicture(
            context = context,
            fileData = fileData,
            config = SettingQueryHelper.getSendPictureConfig(),
            extraDegree = extraDegree,
        )
        // The run block's return leaves the whole function, so nothing after this line runs
        // without a bitmap.
        val bitmap: Bitmap = mPhotoBitmap ?: run {
            Logger.error("photo compress failed")
            return buildFailureResult(
                showSingleFailureToast = showSingleFailureToast,
                reason = PhoneSendMediaFailureReason.PHOTO_PROCESS_FAILED,
                message = StringsValue.getStringByID(R.string.send_photo_failed),
            )
        }
        LoginSessionRequestService().requestLoginSessionTestOnly()
        val file = BitmapFileHelper.saveBitmapToFileForUpload(bitmap)
            ?: run {
                Logger.error("bitmap saved failed")
                releasePhotoBitmap()
                return buildFailureResult(
                    showSingleFailureToast = showSingleFailureToast,
                    reason = PhoneSendMediaFailureReason.SAVE_FILE_FAILED,
                    message = "保存文件出错",
                )
            }

        val friendUid = SdkInterfaceManager.getHostApplicationItf().globalMap["curfriend"] as Long
        // Releases the bitmap before rethrowing, so a thrown send does not keep it alive.
        // sendSinglePhotoWithFailureDialog catches the rethrow.
        val sendPhotoResult = try {
            ConversationMethod.sendPhotoSuspend(friendUid, token, file)
        } catch (e: Throwable) {
            releasePhotoBitmap()
            throw e
        }
        return sendPhotoResult.fold(
            onSuccess = { msg ->
                ProcessShow.close()
                try {
                    // Builds a local file name from the server's message content with slashes
                    // replaced; for example, "a/b.jpg" becomes "/a_b.jpg". The same string goes
                    // into the history row, which ties that row to the saved bitmap. The finally
                    // block releases the bitmap even if saving throws.
                    val filename = "/${msg.msg_content?.replace("/", "_")}"
                    // 保存压缩图片到特定的路径
                    BmpOpt.saveBitmap(bitmap, filename, false)
                    saveLocalPhotoSendPictureHistoryRecord(msg, filename)
                    AppCommonEventObserver.trigger(AppCommonEventType.CHAT_HISTORY_UPDATED)
                    PhoneSendMediaResult.success()
                } finally {
                    releasePhotoBitmap()
                }
            },
            onFailure = {
                Logger.error("发送图片失败: ${it.message}")
                releasePhotoBitmap()
                buildFailureResult(
                    showSingleFailureToast = showSingleFailureToast,
                    reason = PhoneSendMediaFailureReason.NETWORK,
                    message = StringsValue.getStringByID(R.string.send_photo_as_picture_failed),
                )
            }
        )
    }


    /**
     * Recycles and then clears the field, so a second call finds null and does nothing.
     */
    private fun releasePhotoBitmap() {
        mPhotoBitmap?.recycle()
        mPhotoBitmap = null
    }

    /**
     * Records the outgoing picture as unread-flag 0 and MSG_PIC_OUT. It is written to a per-user
     * database whose file name is built from the current user's user_tel.
     */
    private fun saveLocalPhotoSendPictureHistoryRecord(msg: MsgInfo, filename: String) {
        val localChatHistory = LocalChatHistory()
        with(localChatHistory) {
            contactid = msg.receiver_uid.toString()
            time = msg.time
            duration = 0
            videomessagefile = ""
            msg_content = filename
            msg_type = LocalChatHistory.MSG_PIC_OUT
            readflag = 0
        }
        MessageReceiptKeyHelper.addOutboundInfoToHistory(localChatHistory, msg)
        ChatHistoryManager.addHistory(
            ApplicationContext.getContext(),
            "${AppUserContext.getUserMe()?.user_tel}.db", localChatHistory
        )
    }

    /**
     * The video row keeps its details as JSON in msg_content, where `time` inside the JSON is the
     * duration in seconds. The row's own time is the message time.
     */
    private fun saveLocalPhotoSendVideoHistoryRecord(
        msg: MsgInfo,
        finalVideoPath: String,
        videoThumbnailPathInApp: String?,
        videoDuration: Int,
    ) {
        val sendFileHistoryInfo = SendFileHistoryInfo().apply {
            path = finalVideoPath
            videoThumbnail = videoThumbnailPathInApp
            time = videoDuration
        }
        val localChatHistory = LocalChatHistory().apply {
            contactid = msg.receiver_uid.toString()
            msg_type = LocalChatHistory.MSG_VIDEO_OUT
            time = msg.time
            msg_content = JsonUtils.objectToJson(sendFileHistoryInfo)
        }
        MessageReceiptKeyHelper.addOutboundInfoToHistory(localChatHistory, msg)
        ChatHistoryManager.addHistory(
            ApplicationContext.getContext(),
            "${AppUserContext.getUserMe()?.user_tel}.db", localChatHistory
        )
    }

    companion object {
        /**
         * Shared by the preview dialog's confirm callback, which writes it, and
         * onSelectedPictureResult, which reads it.
         */
        const val INTENT_KEY_EXTRA_ROTATE_DEGREE = "extraDegree"
        /**
         * Applied after duplicates are removed, so nine distinct files are kept at most.
         */
        private const val MAX_SELECT_NUM = 9
        /**
         * Compared against lowercased extensions, so case in file names does not matter.
         */
        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")
    }

    /**
     * Lets the owner supply or clear the login token after construction; later sends use the new
     * value.
     */
    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * 获取视频时长（秒）
     * @param videoPath 视频文件路径
     * @return 视频时长（秒），获取失败返回0
     */
    private fun getVideoDuration(videoPath: String): Int {
        // The metadata value is milliseconds as text; for example, "65432" gives 65 s. A
        // non-numeric value throws, is caught, and leaves 0, so the caller's duration limit (which
        // tests duration > limit) never rejects a video whose length could not be read.
        var retriever: MediaMetadataRetriever? = null
        var durationInSeconds = 0
        try {
            retriever = MediaMetadataRetriever()
            retriever.setDataSource(videoPath)
            
            // 获取视频时长（毫秒）
            val durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            if (!durationStr.isNullOrBlank()) {
                val durationMs = durationStr.toLong()
                // 转换为秒
                durationInSeconds = (durationMs / 1000).toInt()
                Logger.info("视频时长: ${durationInSeconds}秒")
            }
        } catch (e: Exception) {
            Logger.error("获取视频时长失败: ${e.stackTraceToString()}")
        } finally {
            try {
                retriever?.release()
            } catch (e: Exception) {
                Logger.error("释放MediaMetadataRetriever失败: ${e.message}")
            }
        }
        return durationInSeconds
    }
}
