/*
 * Shows the send-photo dialog under a fixed tag through the shared suspending dialog helper. The
 * receiver must be non-null, or the !! assertion throws a NullPointerException.
 */
package com.renbenix.obtenix.phone.picture

import androidx.fragment.app.FragmentManager

import com.renbenix.obtenix.client.common.composeui.dialog.BaseComposeDialogFragment
import com.renbenix.obtenix.phone.ui.dialog.send.SendPhotoDialog

internal suspend fun SendPhotoDialog?.showSelectedImagePreviewDialog(fragmentManager: FragmentManager) {
    BaseComposeDialogFragment.showDialogWithSuspendDelay(this!!, fragmentManager, SEND_PHOTO_DIALOG_TAG)
}

private const val SEND_PHOTO_DIALOG_TAG = "send_photo_dialog"
