/*
 * Sends each picked media file in turn while a progress dialog is shown, then dismisses the dialog
 * and shows one toast. Images go through the picture sender by content URI and videos through the
 * suspending video sender. Any other type becomes an unsupported-format failure, and any thrown
 * non-cancellation error becomes an unknown failure. The collected results then choose the toast
 * text. It must run in a coroutine, and it uses the receiver's mActivity to host the dialog.
 */
package com.renbenix.obtenix.phone.picture

import com.renbenix.changjingmao.phone.R
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.common.composeui.dialog.BaseComposeDialogFragment
import com.renbenix.obtenix.kmp.client.common.network.model.FileData
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.dialog.SendMultiplePhotoDialog
import com.renbenix.obtenix.ui.toast.ToastManager

import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

internal suspend fun SelectSendPicture.sendSelectedMediaFiles(
    sendDialog: SendMultiplePhotoDialog,
    selectedFiles: List<SelectSendPicture.SelectedMediaFile>
) {
    // The dialog is shown before any file is sent, so each progress index set below belongs to a
    // displayed dialog.
    BaseComposeDialogFragment.showDialogWithSuspendDelay(
        sendDialog,
        mActivity.supportFragmentManager,
        SEND_MEDIA_DIALOG_TAG
    )
    val sendResults = ArrayList<PhoneSendMediaResult>()
    selectedFiles.forEachIndexed { i, selectedMediaFile ->
        sendDialog.currentIndex = i + 1
        val result: PhoneSendMediaResult =
            try {
                when {
                    selectedMediaFile.isImage -> {
                        val fileData = FileData()
                        fileData.contentUriStr = selectedMediaFile.uri.toString()

                        sendPhotoAsPictureByFileData(fileData, 0, false)
                    }

                    selectedMediaFile.isVideo -> {
                        sendVideoWrapperSuspend(selectedMediaFile, false)
                    }

                    else -> {
                        Logger.error("not image or video: ${selectedMediaFile.mimeType}, ${selectedMediaFile.uri}")
                        PhoneSendMediaResult.failure(
                            PhoneSendMediaFailureReason.UNSUPPORTED_FORMAT,
                            "文件格式不支持"
                        )
                    }
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so that cancelling the coroutine stops the whole loop.
                // Otherwise it would be recorded as this file's failure and the loop would go on.
                if (e is CancellationException) {
                    throw e
                }
                Logger.error(e.stackTraceToString())
                PhoneSendMediaResult.failure(
                    PhoneSendMediaFailureReason.UNKNOWN,
                    "文件发送失败"
                )
            }
        sendResults.add(result)
        // Waits one second after every file, including the last, so N files take at least N
        // seconds.
        delay(1000)
    }
    sendDialog.dismissAllowingStateLoss()
    val failedResults = sendResults.filterNot { it.success }
    val resultMessage = if (failedResults.isNotEmpty()) {
        // This branches on how many files were picked, not how many failed. One file shows its own
        // message. For several files the summary counts only failures: 3 files with 1 network
        // failure report a count of 1.
        if (selectedFiles.size == 1) {
            // 只发送了一个文件，且失败了
            PhoneSendMediaResultFormatter.singleFailureMessage(failedResults.first())
        } else {
            // 发送了多个文件，失败了一个或以上
            PhoneSendMediaResultFormatter.failureSummaryMessage(sendResults)
        }
    } else {
        // On the all-success path, the template is filled with the total file count passed as a
        // string.
        val template = StringsValue.getStringByID(R.string.shared_photo_success_count_formatter)
        String.format(
            Locale.getDefault(),
            template,
            selectedFiles.size.toString()
        )
    }

    ToastManager.showApplicationToast(resultMessage)
}

/**
 * Fragment tag under which the progress dialog is shown.
 */
private const val SEND_MEDIA_DIALOG_TAG = "send_media_dialog"
