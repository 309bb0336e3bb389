/*
 * Gives the shared history list adapter its phone layouts, colors and strings, and fills in its
 * media hooks. Pictures and video thumbnails resolve to a local File when one exists on disk, and
 * otherwise to a server image URL. Glide loads them with center-crop and rounded corners, while
 * blank content clears the view and shows the no-picture drawable. Clicking an image opens a
 * preview dialog with the same resolved model. Before a voice message plays, a gate may show a
 * low-volume warning.
 */
package com.renbenix.plugin.substitute.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.plugin.substitute.dialog.HistoryImagePreviewDialog
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.datastorage.files.FileStorageContext
import com.renbenix.obtenix.network.util.ServerUrlHelper
import com.renbenix.obtenix.ui.adapter.AbstractHistoryListViewAdapter
import com.renbenix.obtenix.ui.adapter.HistoryDisplayOptions
import java.io.File

class HistoryListViewAdapter(
    private val mContext: Context,
    private val friendInfo: FriendInfo,
    private val list: List<LocalChatHistory>
) : AbstractHistoryListViewAdapter(
    mContext,
    friendInfo,
    list,
    HistoryDisplayOptions(
        rightMessageLayoutRes = R.layout.phone_history_item_right_message,
        leftMessageLayoutRes = R.layout.phone_history_item_left_message,
        dateLayoutRes = R.layout.phone_history_item_date,
        groupCallRightLayoutRes = R.layout.phone_history_item_groupcall_right_message,
        groupCallLeftLayoutRes = R.layout.phone_history_item_groupcall_left_message,
        groupCallDurationFormatterResId = R.string.phone_history_group_call_duration_formatter,
        missedVideoTextColorResId = R.color.phone_history_missed_video_text,
    )
) {
    /**
     * Every gate built by create shares one process-wide cooldown, so warnings stay rate-limited
     * across adapter instances.
     */
    private val historyVoiceLowVolumeWarningGate =
        HistoryVoiceLowVolumeWarningGate.create(mContext)

    override fun onBeforeHistoryVoicePlaybackStarts() {
        // Warn about a low media volume before the voice message is played.
        historyVoiceLowVolumeWarningGate.warnIfNeeded()
    }

    override fun showPic(iv_sharepic: ImageView, msg_content: String?) {
        val request = resolveHistoryImageModel(msg_content)
        // Clearing cancels any pending Glide load into this recycled view, so an older image
        // cannot later overwrite the placeholder.
        if (request == null) {
            Glide.with(mContext).clear(iv_sharepic)
            iv_sharepic.setImageResource(R.drawable.pic_nopic)
            return
        }

        Glide.with(mContext)
            .load(request)
            .apply(roundedMediaOptions())
            .into(iv_sharepic)

    }

    /**
     * Same flow as showPic, but the model comes from the thumbnail lookup chain, which ends in the
     * picture lookup.
     */
    override fun showVideoThumbnail(ivSharepic: ImageView, thumbnail: String?) {
        val request = resolveHistoryVideoThumbnailModel(thumbnail)
        if (request == null) {
            Glide.with(mContext).clear(ivSharepic)
            ivSharepic.setImageResource(R.drawable.pic_nopic)
            return
        }

        Glide.with(mContext)
            .load(request)
            .apply(roundedMediaOptions())
            .into(ivSharepic)
    }

    override fun onHistoryImageClicked(ivSharepic: ImageView, msgContent: String?) {
        // A null model for blank content is passed to the dialog as is.
        HistoryImagePreviewDialog.show(mContext, resolveHistoryImageModel(msgContent))
    }

    /**
     * Resolves the image model for a history video thumbnail, in this order:
     * 1) an existing local file (an optional `file://` prefix is removed);
     * 2) the file name inside the video thumbnail directory;
     * 3) the image model resolved as for a picture message.
     * Returns null for a blank thumbnail so the placeholder is shown.
     */
    private fun resolveHistoryVideoThumbnailModel(thumbnail: String?): Any? {
        if (thumbnail.isNullOrBlank()) return null
        // 1) existing local path => Glide File load
        resolveExistingFile(thumbnail)?.let { return it }
        // 2) file name in the thumbnail directory
        val fileName = thumbnail.substringAfterLast('/').ifBlank { null } ?: thumbnail
        val cached = File(FileStorageContext.getAppSafeVideoThumbnailDir(), fileName)
        if (cached.exists()) return cached
        // 3) treat as picture message content
        return resolveHistoryImageModel(thumbnail)
    }

    private fun resolveExistingFile(path: String): File? {
        val cleanPath = path.removePrefix("file://")
        val file = File(cleanPath)
        return if (file.exists()) file else null
    }

    private fun resolveHistoryImageModel(msgContent: String?): Any? {
        if (msgContent.isNullOrBlank()) return null

        // Looks for a file named after the content's last path segment in the local photo
        // directory.
        val localFile = File(getPhoneLocalPhotoFile(msgContent))
        if (localFile.exists()) {
            return localFile
        }

        // Underscores become slashes before the server URL is built, so "img_2_a.jpg" is requested
        // as "img/2/a.jpg".
        return ServerUrlHelper().getFullImageResourceUrlWrapper(msgContent.replace("_", "/"))
    }

    private fun roundedMediaOptions(): RequestOptions {
        // Read on each call and converted to whole pixels for the current display density.
        val radius = mContext.resources.getDimensionPixelSize(R.dimen.phone_history_media_corner_radius)
        return RequestOptions()
            .placeholder(R.drawable.pic_nopic)
            .error(R.drawable.pic_nopic)
            .transform(CenterCrop(), RoundedCorners(radius))
    }

    private fun getPhoneLocalPhotoFile(inputStr: String): String {
        val fileDir = FileStorageContext.getLocalPhotoFileDir()
        // 目录不存在，则进行创建
        if (!fileDir.exists()) {
            // Runs on every image resolution, so merely resolving a path may create the photo
            // directory.
            fileDir.mkdirs()
        }

        // The slash is kept, so "x/y/p.jpg" yields "/p.jpg" and "p.jpg" yields "/p.jpg", giving
        // directory plus separator plus name.
        val index = inputStr.lastIndexOf("/")
        val path = if (index >= 0) {
            inputStr.substring(index)
        } else {
            "/" + inputStr
        }

        return fileDir.toString() + path
    }
}
