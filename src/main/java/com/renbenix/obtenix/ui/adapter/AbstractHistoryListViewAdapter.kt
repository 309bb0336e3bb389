/*
 * Binds a list of locally stored chat and call history records to ListView rows, one row per
 * record. Each record's msg_type picks both the row layout (left, right, date or group-call) and
 * the branch in getView that fills it. getView first resets a recycled row, then sets the time,
 * portrait, content, media, click handlers and receipt status, with many features switched by
 * HistoryDisplayOptions. Voice rows read their play state from AudioPlayerManager, and a listener
 * registered at construction redraws the list whenever that state changes. Subclasses must supply
 * showPic and may override the image-click and pre-playback hooks; disposeHistoryVoicePlayback
 * undoes the registration.
 */
package com.renbenix.obtenix.ui.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.renbenix.common.bean.FriendInfo
import com.renbenix.common.bean.IUserInfoCompatible
import com.renbenix.common.bean.SendFileHistoryInfo
import com.renbenix.common.bean.VoiceInfo
import com.renbenix.util.JsonUtils
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.client.bothdeviceandphone.R
import com.renbenix.obtenix.client.bothdeviceandphone.media.audio.AudioPlayerManager
import com.renbenix.obtenix.client.bothdeviceandphone.media.video.VideoPlayHelper
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.HistoryDurationFormatter
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.MessageReceiptStatusStore
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.builder.HistoryTipTextBuilder
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.network.util.ServerUrlHelper
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.image.HeadPhotoLoader
import com.renbenix.obtenix.ui.utils.V
import com.renbenix.obtenix.userrelation.CommonRelationHelper
import java.text.SimpleDateFormat

/**
 * The list is read by index in getView, getItem and getItemViewType, so any change to its contents
 * must be followed by notifyDataSetChanged on the main thread. The friendInfo portrait is shown on
 * incoming rows, and its friend_id is part of every voice playback key.
 */
abstract class AbstractHistoryListViewAdapter(
    private val mContext: Context,
    private val friendInfo: FriendInfo,
    private val list: List<LocalChatHistory>,
    private val displayOptions: HistoryDisplayOptions = HistoryDisplayOptions()
) : BaseAdapter() {
    var type: Int = 0
    /**
     * Posting through this handler puts notifyDataSetChanged on the main thread, whatever thread
     * AudioPlayerManager calls back on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Ignores the snapshot and redraws every visible row, so each voice row re-reads its own state
     * from AudioPlayerManager when it is bound again.
     */
    private val historyVoicePlaybackListener = object : AudioPlayerManager.HistoryVoicePlaybackListener {
        override fun onHistoryVoicePlaybackChanged(snapshot: AudioPlayerManager.HistoryVoicePlaybackSnapshot) {
            mainHandler.post {
                notifyDataSetChanged()
            }
        }
    }

    init {
        // Registration is conditional, and disposeHistoryVoicePlayback checks the same flag when
        // it removes the listener, so the add and the remove stay paired.
        if (displayOptions.enableHistoryVoiceControls) {
            AudioPlayerManager.addHistoryVoicePlaybackListener(historyVoicePlaybackListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type is the raw msg_type, so the list only hands back a recycled row that was
        // inflated for a record of the same type. That is why getView can reuse convertView
        // without checking its layout.
        return list[position].msg_type
    }

    override fun getViewTypeCount(): Int {
        // Android requires every getItemViewType result to fall in 0 until this count, so every
        // stored msg_type must lie between 0 and 99.
        return Integer.valueOf(100)!!.toInt()
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemId(position: Int): Long {
        // Every row reports id 0, and this is also the id passed when a long-press is forwarded to
        // the list's item long-click listener.
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val history = list[position]
        val time = history.time
        val duration = history.duration
        val videomessagefile = history.videomessagefile
        val msg_type = history.msg_type
        val msg_content = history.msg_content
        val itemViewType = getItemViewType(position)
        // A row is inflated only when none is recycled. Types 0, 3, 6, 8, 10 and 16 use the left
        // bubble, types 1, 4, 5, 7, 9 and 15 use the right bubble, 2 uses the date layout and 13
        // and 14 use the group-call layouts. Any other type, such as 11 or 12, yields null and
        // falls into the run block below.
        val convertView = convertView ?: when (itemViewType) {
            0, 3, 6, 8, 10, 16 -> {
                mInflater.inflate(displayOptions.leftMessageLayoutRes, null)
            }
            1, 4, 5, 7, 9, 15 -> {
                mInflater.inflate(displayOptions.rightMessageLayoutRes, null)
            }
            2 -> {
                mInflater.inflate(displayOptions.dateLayoutRes, null)
            }
            13 -> {
                mInflater.inflate(displayOptions.groupCallRightLayoutRes, null)
            }
            14 -> {
                mInflater.inflate(displayOptions.groupCallLeftLayoutRes, null)
            }
            else -> {
                null
            }
        } ?: run {
            Logger.error("!!!unknown history msg_type: $itemViewType")
            // For an unknown type, a bare date row is returned without reset or binding, so it
            // shows whatever that layout holds by default.
            return mInflater.inflate(R.layout.master_listview_item_date, null)
        }

        // Recycled rows still carry listeners, visibility, colours, margins and text from their
        // last position. This reset must run before any branch binds, or stale clicks and icons
        // would show on the new record.
        resetReusableRow(convertView)

        // msg_type is the same value as itemViewType, so each branch finds the ids of the layout
        // inflated above. A type without a branch (2 aside) returns the reset row unfilled.
        when (msg_type) {
            // incoming video call with duration
            0 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.GONE)
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                iv_sharepic.setVisibility(View.GONE)
                bindBubbleTime(tvTime, time)
                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)

                val dura = toDurationString(duration)
                val formatter = StringsValue.getStringByID(R.string.video_call_space_formatter)
                // The incoming text goes through QtoB, so full-width characters in the formatted
                // string become half-width. The outgoing branch (type 1) skips this.
                val text = QtoB(String.format(formatter, dura))
                tvContent.setText(text)
                if (displayOptions.leftVideoCallIconBeforeText) {
                    // Moves the call icon in front of the text. The reset does not undo these
                    // layout rules, which is safe only because recycling keeps rows within one
                    // msg_type.
                    placeLeftVideoCallIconBeforeText(convertView)
                }
            }

            // outgoing video call with duration
            1 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.GONE)
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!
                iv_sharepic.setVisibility(View.GONE)
                bindBubbleTime(tvTime, time)
                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())

                val dura = toDurationString(duration)
                val formatter = StringsValue.getStringByID(R.string.video_call_space_formatter)
                val text = String.format(formatter, dura)
                tvContent.setText(text)
            }

            // date separator
            2 -> {
                val tv_history_date = convertView.findViewById<TextView>(R.id.tv_history_date)!!
                tv_history_date.setText(time)
            }

            // incoming call not connected
            3 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                // The text comes from HistoryTipTextBuilder for the whole record, not from
                // msg_content directly.
                tvContent.setText(HistoryTipTextBuilder.getCallInNotConnectedText(history))
                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.VISIBLE)
                // Runs after the red point is made visible so that hideMissedVideoRedPoint can
                // hide it again and the text and icon colours can be overridden.
                applyMissedVideoNotice(convertView, tvContent, point_abnormal, isIncoming = true)
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                iv_sharepic.setVisibility(View.GONE)
                bindBubbleTime(tvTime, time)
                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)
                if (displayOptions.leftVideoCallIconBeforeText) {
                    placeLeftVideoCallIconBeforeText(convertView)
                }
            }

            // outgoing call not connected
            4 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                tvContent.setText(HistoryTipTextBuilder.getCallOutNotConnectedText(history))
                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.VISIBLE)
                applyMissedVideoNotice(convertView, tvContent, point_abnormal, isIncoming = false)
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!
                iv_sharepic.setVisibility(View.GONE)
                bindBubbleTime(tvTime, time)
                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())
            }

            // sent text
            5 -> {

                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_pic)!!
                iv_sharepic.visibility = View.GONE
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                val pointAbnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                pointAbnormal.visibility = View.GONE
                val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!
                ivSharepic.visibility = View.GONE
                bindBubbleTime(tvTime, time)
                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())

                // Two spaces are appended to the message text. Receipt status is bound only on
                // outgoing rows (types 5, 7, 9 and 15).
                tvContent.setText(msg_content + "  ")
                bindReceiptStatus(convertView, history)
            }

            // received text
            6 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_pic)!!
                ivPic.visibility = View.GONE
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                val pointAbnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                pointAbnormal.visibility = View.GONE
                val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                ivSharepic.visibility = View.GONE
                bindBubbleTime(tvTime, time)
                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)

                // Same as the sent-text branch but passed through QtoB, and no receipt status is
                // shown.
                tvContent.setText(QtoB(msg_content + "  "))
            }

            // sent voice
            7 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_pic)!!
                ivPic.setVisibility(View.VISIBLE)
                // The legacy voice icon is set here and then set again in bindVoiceMessage, which
                // hides it if the newer controls are used.
                ivPic.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pic_voice3))
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                convertView.findViewById<View>(R.id.point_abnormal)!!.visibility = View.GONE
                convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!.visibility = View.GONE
                bindBubbleTime(tvTime, time)

                // msg_content must be VoiceInfo JSON. If parsing throws, the row returns with only
                // the time and the static icon, without portrait or click handler, because the
                // reset already cleared the listeners.
                val info = try {
                    JsonUtils.jsonToBean(msg_content, VoiceInfo::class.java) as VoiceInfo
                } catch (e: Exception) {
                    return convertView
                }

                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())
                bindVoiceMessage(
                    convertView = convertView,
                    history = history,
                    isIncoming = false,
                    voicePath = info.path,
                    playUrl = info.path,
                    duration = info.time,
                    legacyIcon = ivPic,
                    legacyDuration = tvContent,
                    position = position
                )
                bindReceiptStatus(convertView, history)
            }

            // received link or voice
            8 -> {
                if (msg_content != null && (msg_content.contains("http://") || msg_content.contains("https://"))) {
                    val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                    val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                    val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_pic)!!
                    ivPic.visibility = View.GONE
                    val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                    val pointAbnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                    pointAbnormal.visibility = View.GONE
                    val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                    ivSharepic.visibility = View.GONE
                    bindBubbleTime(tvTime, time)
                    commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)
                    val tvcontent = QtoB(msg_content + "  ")
                    if (videomessagefile == null) {
                        tvContent.setText(tvcontent)
                    } else {
                        // trimIndent leaves two lines: the video file value first, then the
                        // half-width message text.
                        tvContent.setText(
                            """
                            $videomessagefile
                            $tvcontent
                            """.trimIndent()
                        )
                    }
                    convertView.setOnClickListener {
                        // Clicking stores the half-width text, including its two trailing spaces,
                        // in the host application's global map under "h5url".
                        SdkInterfaceManager.getHostApplicationItf().globalMap.put("h5url", tvcontent)
                        Logger.error("guess, SHOULD NEVER BE HERE")
                    }
                    // Needed because the row now has its own click listener, so long-presses are
                    // passed on by hand to the list's item long-click listener.
                    bindItemLongClickForward(convertView, position)
                } else {
                    val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                    val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                    val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_pic)!!
                    ivPic.visibility = View.VISIBLE

                    ivPic.setImageDrawable(mContext.resources.getDrawable(R.drawable.pic_voice3_left))
                    val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                    val pointAbnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                    pointAbnormal.visibility = View.GONE
                    val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                    ivSharepic.visibility = View.GONE
                    bindBubbleTime(tvTime, time)
                    commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)

                    val info = try {
                        JsonUtils.jsonToBean(msg_content, VoiceInfo::class.java) as VoiceInfo
                    } catch (e: Exception) {
                        return convertView
                    }

                    bindVoiceMessage(
                        convertView = convertView,
                        history = history,
                        isIncoming = true,
                        voicePath = info.path,
                        playUrl = ServerUrlHelper().getFullImageResourceUrlWrapper(info.path),
                        duration = info.time,
                        legacyIcon = ivPic,
                        legacyDuration = tvContent,
                        position = position
                    )
                }
            }

            // sent image
            9 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_pic)!!
                // In image rows the small icon and the text are hidden, and the share-picture view
                // alone carries the content, which the subclass loads in showPic.
                ivPic.visibility = View.GONE

                val tvContent2 = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                tvContent2.visibility = View.GONE

                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.GONE)
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!
                iv_sharepic.visibility = View.VISIBLE
                showPic(iv_sharepic, msg_content)
                // Adds the click and long-press handlers only when enableHistoryImagePreview is
                // set. Otherwise the image has no handlers, because the reset cleared them.
                bindImagePreview(iv_sharepic, position, msg_content)

                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())
                bindBubbleTime(tvTime, time)
                bindReceiptStatus(convertView, history)
            }

            // received image
            10 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_pic)!!
                ivPic.visibility = View.GONE
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                tvContent.visibility = View.GONE

                val point_abnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                point_abnormal.setVisibility(View.GONE)
                val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                ivSharepic.visibility = View.VISIBLE
                showPic(ivSharepic, msg_content)
                bindImagePreview(ivSharepic, position, msg_content)

                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)
                bindBubbleTime(tvTime, time)
            }

            // outgoing group call
            13 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                convertView.findViewById<View>(R.id.point_abnormal)!!.visibility = View.GONE
                convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!.visibility = View.GONE
                bindBubbleTime(tvTime, time)
                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())
                val dura = toDurationString(duration)
                // The duration text goes through the group-call formatter. msg_content holds the
                // participant list, not the message text.
                tvContent.setText(buildGroupCallDurationText(dura))
                bindGroupCallParticipants(convertView, msg_content)
            }

            // incoming group call
            14 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                convertView.findViewById<View>(R.id.point_abnormal)!!.visibility = View.GONE
                convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!.visibility = View.GONE
                bindBubbleTime(tvTime, time)
                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)
                // Four trailing spaces are added before the half-width conversion. The outgoing
                // group branch (13) adds none.
                val durationText = buildGroupCallDurationText(toDurationString(duration)) + "    "
                tvContent.setText(QtoB(durationText))
                bindGroupCallParticipants(convertView, msg_content)
                if (displayOptions.leftVideoCallIconBeforeText) {
                    // Passes true so the icon lines up with the top of the text and the
                    // participant line moves right of the icon as well.
                    placeLeftVideoCallIconBeforeText(convertView, alignGroupParticipantsWithText = true)
                }
            }

            // sent video file
            15 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_rightmsg_headphoto)!!
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_pic)!!
                iv_sharepic.visibility = View.GONE
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_rightmsg_txt)!!
                val pointAbnormal = convertView.findViewById<View>(R.id.point_abnormal)!!
                pointAbnormal.visibility = View.GONE
                val ivSharepic = convertView.findViewById<ImageView>(R.id.iv_history_rightmsg_sharepic)!!
                ivSharepic.visibility = View.GONE
                // Both views start hidden, so if the JSON below fails to parse, the row shows only
                // portrait, time and receipt status.
                tvContent.visibility = View.GONE

                commonLoadUserMePortraitProcedure(ivPortrait, AppUserContext.getUserMe())
                // The parse and every click binding share one try, so a parse failure also leaves
                // the row without click or long-press handlers.
                try {
                    val info = JsonUtils.jsonToBean(msg_content, SendFileHistoryInfo::class.java) as SendFileHistoryInfo
                    val thumbnail = info.videoThumbnail

                    if (!thumbnail.isNullOrBlank()) {
                        ivSharepic.visibility = View.VISIBLE
                        tvContent.visibility = View.GONE
                        showVideoThumbnail(ivSharepic, thumbnail)
                        // Duration comes from the parsed JSON here, while the received-video
                        // branch uses the record's own duration field.
                        bindVideoThumbnailDuration(convertView, info.getTime())
                    } else if (displayOptions.showVideoPlaceholderWhenMissingThumbnail) {
                        // Without a thumbnail there are two fallbacks: a placeholder image, or the
                        // text built by HistoryTipTextBuilder.
                        bindVideoPlaceholder(convertView, ivSharepic, info.getTime())
                    } else {
                        ivSharepic.visibility = View.GONE
                        tvContent.visibility = View.VISIBLE
                        tvContent.setText(
                            if (displayOptions.useNumericDuration) {
                                HistoryTipTextBuilder.getVideoOutTextWithNumericDuration(info)
                            } else {
                                HistoryTipTextBuilder.getVideoOutText(info)
                            }
                        )
                    }
                    convertView.isClickable = true
                    // A click hands the stored path to VideoPlayHelper for system playback. The
                    // path is read when clicked, from the info captured at bind time.
                    convertView.setOnClickListener {
                        val path = info.getPath()
                        Logger.info("history video path: $path")
                        VideoPlayHelper.playVideoBySystem(mContext, path)
                    }
                    bindItemLongClickForward(convertView, position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                bindBubbleTime(tvTime, time)
                bindReceiptStatus(convertView, history)
            }

            // received video file
            16 -> {
                val tvTime = convertView.findViewById<TextView>(R.id.tv_Time)!!
                val ivPortrait = convertView.findViewById<ImageView>(R.id.civ_history_leftmsg_headphoto)!!
                val ivPic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_pic)!!
                ivPic.visibility = View.GONE
                val tvContent = convertView.findViewById<TextView>(R.id.tv_history_leftmsg_txt)!!
                convertView.findViewById<View>(R.id.point_abnormal)!!.visibility = View.GONE
                val iv_sharepic = convertView.findViewById<ImageView>(R.id.iv_history_leftmsg_sharepic)!!
                // Received video has no click handler and no parsed info: it is either a
                // placeholder image with duration, or a fixed text line.
                if (displayOptions.showVideoPlaceholderWhenMissingThumbnail) {
                    tvContent.visibility = View.GONE
                    bindVideoPlaceholder(convertView, iv_sharepic, duration)
                } else {
                    tvContent.visibility = View.VISIBLE
                    tvContent.setText("[视频文件，可在相册中查看]")
                    iv_sharepic.visibility = View.GONE
                }

                commonLoadFriendPortraitProcedure(ivPortrait, friendInfo)
                bindBubbleTime(tvTime, time)
            }
        }

        // Every handled branch returns the same row object that was reset and bound above.
        return convertView
    }

    /**
     * Clears every piece of state that any branch may set, so binding can assume a neutral row.
     * Each lookup tolerates a missing id, since one reset serves all layouts.
     */
    private fun resetReusableRow(row: View) {
        row.setOnClickListener(null)
        row.setOnLongClickListener(null)
        row.setClickable(false)
        row.setLongClickable(false)

        findTextView(row, R.id.tv_history_leftmsg_txt)?.text = ""
        findTextView(row, R.id.tv_history_rightmsg_txt)?.text = ""
        // Only the share-picture images get click handlers in the branches, so they alone need
        // clearing beyond the row itself.
        resetMediaClick(findImageView(row, R.id.iv_history_leftmsg_sharepic))
        resetMediaClick(findImageView(row, R.id.iv_history_rightmsg_sharepic))
        resetVoiceControls(row)
        resetHistoryMessageVisuals(row)
        // Re-applies width caps on every bind, because limitWidth can change the image layout
        // params of a recycled row.
        applyBubbleBounds(row)
        hideVideoThumbnailDuration(row)
        hideReceiptStatus(row)
    }

    /**
     * Click goes to the subclass hook with the raw msg_content, and long-press is forwarded like a
     * row long-press.
     */
    private fun bindImagePreview(ivSharepic: ImageView, position: Int, msgContent: String?) {
        if (!displayOptions.enableHistoryImagePreview) {
            return
        }
        ivSharepic.isClickable = true
        ivSharepic.setOnClickListener {
            onHistoryImageClicked(ivSharepic, msgContent)
        }
        bindItemLongClickForward(ivSharepic, position)
    }

    /**
     * Empty by default, so clicking the image does nothing unless a subclass overrides it.
     */
    protected open fun onHistoryImageClicked(ivSharepic: ImageView, msgContent: String?) {
    }

    /**
     * Defaults to the same loader used for images. Subclasses may override it to treat thumbnails
     * differently.
     */
    protected open fun showVideoThumbnail(ivSharepic: ImageView, thumbnail: String?) {
        showPic(ivSharepic, thumbnail)
    }

    /**
     * Shows one of two voice UIs. The newer play/pause control reflects shared AudioPlayerManager
     * state, while the legacy icon with a duration text just starts playback on click.
     */
    private fun bindVoiceMessage(
        convertView: View,
        history: LocalChatHistory,
        isIncoming: Boolean,
        voicePath: String?,
        playUrl: String?,
        duration: Int,
        legacyIcon: ImageView,
        legacyDuration: TextView,
        position: Int
    ) {
        // The four ids are chosen per side so one method serves both left and right layouts.
        val containerId = if (isIncoming) {
            R.id.phone_history_left_voice_container
        } else {
            R.id.phone_history_right_voice_container
        }
        val controlId = if (isIncoming) {
            R.id.iv_history_left_voice_control
        } else {
            R.id.iv_history_right_voice_control
        }
        val waveformId = if (isIncoming) {
            R.id.phone_history_left_voice_waveform
        } else {
            R.id.phone_history_right_voice_waveform
        }
        val durationId = if (isIncoming) {
            R.id.tv_history_left_voice_duration
        } else {
            R.id.tv_history_right_voice_duration
        }

        // The safe casts give null when a layout lacks the newer voice views or holds another view
        // type there, which routes the row to the legacy branch.
        val voiceContainer = convertView.findViewById<View>(containerId) as? LinearLayout
        val voiceControl = convertView.findViewById<View>(controlId) as? ImageView
        val voiceWaveform = convertView.findViewById<View>(waveformId)
        val voiceDuration = convertView.findViewById<View>(durationId) as? TextView
        val durationText = formatVoiceDuration(duration)

        // All of the container, control and duration views must exist. The waveform is optional
        // and only its alpha is touched.
        if (displayOptions.enableHistoryVoiceControls && voiceContainer != null && voiceControl != null && voiceDuration != null) {
            val direction = if (isIncoming) {
                AudioPlayerManager.HistoryVoiceDirection.IN
            } else {
                AudioPlayerManager.HistoryVoiceDirection.OUT
            }
            // The state is looked up by key at bind time. The registered listener rebinds rows on
            // each change, so the icon and alpha track playback.
            val playbackKey = buildHistoryVoiceKey(history, isIncoming, voicePath)
            val playbackState = AudioPlayerManager.getHistoryVoicePlaybackState(playbackKey)
            val isPlaying = playbackState == AudioPlayerManager.HistoryVoicePlaybackState.PLAYING
            val isPaused = playbackState == AudioPlayerManager.HistoryVoicePlaybackState.PAUSED

            legacyIcon.visibility = View.GONE
            legacyDuration.visibility = View.GONE
            voiceContainer.visibility = View.VISIBLE
            // Alpha marks the state: 1.0 while playing, 0.78 while paused, 0.62 when idle.
            voiceContainer.alpha = when {
                isPlaying -> 1.0f
                isPaused -> 0.78f
                else -> 0.62f
            }
            voiceWaveform?.alpha = if (isPlaying) 1.0f else 0.72f
            voiceControl.setImageResource(
                if (isPlaying) {
                    R.drawable.ic_history_voice_pause
                } else {
                    R.drawable.ic_history_voice_play
                }
            )
            voiceControl.contentDescription = if (isPlaying) {
                mContext.getString(R.string.history_voice_pause_content_description)
            } else {
                mContext.getString(R.string.history_voice_play_content_description)
            }
            voiceDuration.text = durationText
            convertView.isClickable = true
            convertView.setOnClickListener {
                // re-read the path so the key matches the current row content
                val currentVoicePath = parseHistoryVoicePath(history.msg_content)
                val currentKey = buildHistoryVoiceKey(history, isIncoming, currentVoicePath)
                // Mirrors the bind-time rule: incoming paths become server URLs and outgoing paths
                // are used as they are. A null or blank incoming path is passed through unchanged.
                val currentPlayUrl = if (isIncoming && !currentVoicePath.isNullOrBlank()) {
                    ServerUrlHelper().getFullImageResourceUrlWrapper(currentVoicePath)
                } else {
                    currentVoicePath
                }
                val currentState = AudioPlayerManager.getHistoryVoicePlaybackState(currentKey)
                // The hook runs only when a playable URL exists and this key is idle, so it fires
                // on a fresh start but not on pause or resume.
                if (!currentPlayUrl.isNullOrBlank() &&
                    currentState == AudioPlayerManager.HistoryVoicePlaybackState.IDLE
                ) {
                    onBeforeHistoryVoicePlaybackStarts()
                }
                // Toggling with the key lets the manager pause, resume or start. The actual state
                // change then comes back through the listener and redraws the list.
                AudioPlayerManager.toggleHistoryVoice(currentKey, direction, currentPlayUrl)
            }
            bindItemLongClickForward(convertView, position)
        } else {
            // In the legacy path the click only starts playback, through separate in and out
            // calls, with the URL fixed at bind time.
            legacyIcon.visibility = View.VISIBLE
            legacyIcon.setImageResource(
                if (isIncoming) R.drawable.pic_voice3_left else R.drawable.pic_voice3
            )
            legacyDuration.visibility = View.VISIBLE
            legacyDuration.text = durationText
            convertView.isClickable = true
            convertView.setOnClickListener {
                if (isIncoming) {
                    AudioPlayerManager.playHistoryVoiceIn(playUrl)
                } else {
                    AudioPlayerManager.playHistoryVoiceOut(playUrl)
                }
            }
            bindItemLongClickForward(convertView, position)
        }
    }

    /**
     * Empty by default. Subclasses can act just before a history voice starts from idle.
     */
    protected open fun onBeforeHistoryVoicePlaybackStarts() {
    }

    /**
     * Returns null on a parse failure or a non-VoiceInfo result, which yields an empty path
     * segment in the key.
     */
    private fun parseHistoryVoicePath(msgContent: String?): String? {
        return try {
            (JsonUtils.jsonToBean(msgContent, VoiceInfo::class.java) as? VoiceInfo)?.path
        } catch (e: Exception) {
            null
        }
    }

    private fun buildHistoryVoiceKey(
        history: LocalChatHistory,
        isIncoming: Boolean,
        voicePath: String?
    ): String {
        val direction = if (isIncoming) "in" else "out"
        // For example, friend_id 42, msg_type 7, outgoing, time T and path a.amr give
        // "42:7:out:T:a.amr". Records that match in every part share one playback state.
        return "${friendInfo.friend_id}:${history.msg_type}:$direction:${history.time}:${voicePath.orEmpty()}"
    }

    /**
     * Each step is null-guarded, since not every layout has both share-picture views.
     */
    private fun resetMediaClick(imageView: ImageView?) {
        imageView?.setOnClickListener(null)
        imageView?.setOnLongClickListener(null)
        imageView?.isClickable = false
        imageView?.isLongClickable = false
    }

    /**
     * Hides both voice containers and restores the play icon, alpha and empty duration, so a row
     * last bound as a playing voice does not leak that look.
     */
    private fun resetVoiceControls(row: View) {
        val voiceContainerIds = listOf(
            R.id.phone_history_left_voice_container,
            R.id.phone_history_right_voice_container
        )
        voiceContainerIds.forEach { containerId ->
            row.findViewById<View>(containerId)?.apply {
                visibility = View.GONE
                alpha = 1f
                setOnClickListener(null)
                setOnLongClickListener(null)
                isClickable = false
                isLongClickable = false
            }
        }

        listOf(
            R.id.iv_history_left_voice_control,
            R.id.iv_history_right_voice_control
        ).forEach { controlId ->
            findImageView(row, controlId)?.apply {
                setImageResource(R.drawable.ic_history_voice_play)
                contentDescription = null
            }
        }

        listOf(
            R.id.phone_history_left_voice_waveform,
            R.id.phone_history_right_voice_waveform
        ).forEach { waveformId ->
            row.findViewById<View>(waveformId)?.alpha = 1f
        }

        findTextView(row, R.id.tv_history_left_voice_duration)?.text = ""
        findTextView(row, R.id.tv_history_right_voice_duration)?.text = ""
    }

    private fun resetHistoryMessageVisuals(row: View) {
        // Text colour is reset only when messageTextColorResId is non-zero. Otherwise a colour set
        // by applyMissedVideoNotice stays on the recycled view.
        val messageColor = getColorFromOption(displayOptions.messageTextColorResId)
        listOf(R.id.tv_history_leftmsg_txt, R.id.tv_history_rightmsg_txt).forEach { textId ->
            findTextView(row, textId)?.apply {
                messageColor?.let { setTextColor(it) }
                visibility = View.VISIBLE
            }
        }

        // Clears any missed-call tint and puts back the default call icons, since voice rows
        // replace these images.
        findImageView(row, R.id.iv_history_leftmsg_pic)?.apply {
            clearColorFilter()
            setImageResource(R.drawable.pic_video_call)
        }
        findImageView(row, R.id.iv_history_rightmsg_pic)?.apply {
            clearColorFilter()
            setImageResource(R.drawable.pic_video_call_right)
        }
        row.findViewById<View>(R.id.point_abnormal)?.visibility = View.GONE
        // Undoes bindGroupCallParticipants hiding the participant line when the list is blank.
        findTextView(row, R.id.group_name)?.visibility = View.VISIBLE
    }

    /**
     * Rearranges a left bubble so the call icon sits at the left edge and the text follows it. The
     * method does nothing if the icon, text or their RelativeLayout params are missing.
     */
    private fun placeLeftVideoCallIconBeforeText(
        row: View,
        alignGroupParticipantsWithText: Boolean = false
    ) {
        val icon = findImageView(row, R.id.iv_history_leftmsg_pic) ?: return
        val text = findTextView(row, R.id.tv_history_leftmsg_txt) ?: return
        val iconParams = icon.layoutParams as? RelativeLayout.LayoutParams ?: return
        val textParams = text.layoutParams as? RelativeLayout.LayoutParams ?: return

        // The two margins swap roles. For example, an icon margin of 10 and a text margin of 40
        // give the icon 40 and the text 10, so the text keeps its gap and the icon takes the old
        // text position.
        val originalTextLeftMargin = maxOf(iconParams.leftMargin, textParams.leftMargin)
        val iconRightGap = minOf(iconParams.leftMargin, textParams.leftMargin).coerceAtLeast(0)

        icon.visibility = View.VISIBLE
        iconParams.removeRule(RelativeLayout.RIGHT_OF)
        iconParams.removeRule(RelativeLayout.ALIGN_TOP)
        iconParams.removeRule(RelativeLayout.CENTER_VERTICAL)
        // Old rules are removed first, so conflicting rules from the XML layout do not stay on the
        // view.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        if (alignGroupParticipantsWithText) {
            iconParams.addRule(RelativeLayout.ALIGN_TOP, text.id)
        } else {
            iconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        }
        iconParams.leftMargin = originalTextLeftMargin
        iconParams.rightMargin = 0
        icon.layoutParams = iconParams

        textParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        textParams.removeRule(RelativeLayout.CENTER_VERTICAL)
        // The text is now placed right of the icon and no longer pinned to the parent's left edge.
        // It is centred vertically only for one-line call bubbles.
        textParams.addRule(RelativeLayout.RIGHT_OF, icon.id)
        if (!alignGroupParticipantsWithText) {
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE)
        }
        textParams.leftMargin = iconRightGap
        text.layoutParams = textParams

        // In group calls the participant line also moves right of the icon with the same gap, so
        // it stays aligned under the text.
        if (alignGroupParticipantsWithText) {
            val groupName = findTextView(row, R.id.group_name)
            val groupNameParams = groupName?.layoutParams as? RelativeLayout.LayoutParams
            if (groupNameParams != null) {
                groupNameParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
                groupNameParams.addRule(RelativeLayout.RIGHT_OF, icon.id)
                groupNameParams.leftMargin = iconRightGap
                groupName?.layoutParams = groupNameParams
            }
        }
    }

    /**
     * Applies the missed-call styling from options. A colour id of 0 leaves that part unchanged.
     */
    private fun applyMissedVideoNotice(
        row: View,
        textView: TextView,
        redPoint: View,
        isIncoming: Boolean
    ) {
        val textColor = getColorFromOption(displayOptions.missedVideoTextColorResId)
        // If no separate icon tint is set, the icon takes the text colour. With both unset,
        // neither is changed.
        val iconTint = getColorFromOption(displayOptions.missedVideoIconTintColorResId)
            ?: textColor
        textColor?.let { textView.setTextColor(it) }

        findImageView(
            row,
            if (isIncoming) R.id.iv_history_leftmsg_pic else R.id.iv_history_rightmsg_pic
        )?.apply {
            visibility = View.VISIBLE
            iconTint?.let { setColorFilter(it) }
        }

        // Runs after the caller made the red point visible, so this option alone decides whether
        // it shows.
        if (displayOptions.hideMissedVideoRedPoint) {
            redPoint.visibility = View.GONE
        }
    }

    /**
     * A non-zero formatter resource from the options wins. Otherwise the built-in group-call
     * formatter is used with String.format.
     */
    private fun buildGroupCallDurationText(durationText: String): String {
        val formatterResId = displayOptions.groupCallDurationFormatterResId
        if (formatterResId != 0) {
            return mContext.getString(formatterResId, durationText)
        }
        val formatter = StringsValue.getStringByID(R.string.call_group_xjb_duration_formatter)
        return String.format(formatter, durationText)
    }

    private fun bindGroupCallParticipants(row: View, rawParticipants: String?) {
        val tvGroupName = V.f<TextView>(row, R.id.group_name)
        val chatItemString = if (displayOptions.formatGroupCallParticipants) {
            HistoryGroupCallParticipantFormatter.format(rawParticipants)
        } else {
            // Unformatted participants are the raw text with "、" replaced by ",", and null becomes
            // empty. That text is later read as HTML.
            rawParticipants?.replace("、", ",") ?: ""
        }

        // Only the formatted mode hides an empty participant line. The raw mode shows it, even
        // when empty.
        if (displayOptions.formatGroupCallParticipants && chatItemString.isBlank()) {
            tvGroupName.text = ""
            tvGroupName.visibility = View.GONE
            return
        }

        tvGroupName.visibility = View.VISIBLE
        if (displayOptions.formatGroupCallParticipants) {
            tvGroupName.text = chatItemString
        } else {
            // Html.fromHtml interprets tags and entities in msg_content. The formatted branch sets
            // plain text.
            tvGroupName.text = Html.fromHtml(chatItemString)
        }
    }

    private fun getColorFromOption(colorResId: Int): Int? {
        // A resource id of 0 means unset and gives null, so callers skip the colour change.
        return if (colorResId != 0) mContext.resources.getColor(colorResId) else null
    }

    /**
     * A view that takes its own clicks does not report to the list by itself. This passes its
     * long-press to the enclosing AdapterView's item long-click listener with the row position.
     */
    private fun bindItemLongClickForward(target: View, position: Int) {
        target.setOnLongClickListener {
            val adapterView = findAdapterViewParent(it) ?: return@setOnLongClickListener false
            val listener = adapterView.onItemLongClickListener
            // Returns false when no AdapterView ancestor or no listener exists, so the long-press
            // is not consumed.
            listener?.onItemLongClick(adapterView, it, position, getItemId(position)) ?: false
        }
        target.isLongClickable = true
    }

    /**
     * Walks up the parents until an AdapterView is found. It stops with null at the root or at a
     * parent that is not a View.
     */
    private fun findAdapterViewParent(view: View): AdapterView<*>? {
        var parent = view.parent
        while (parent != null) {
            if (parent is AdapterView<*>) {
                return parent
            }
            parent = (parent as? View)?.parent
        }
        return null
    }

    private fun applyBubbleBounds(row: View) {
        if (!displayOptions.constrainBubbleWidth) {
            return
        }

        // Caps bubbles at 70% of the screen width, and text at that minus 42dp, but never below
        // 120px. For example, 1080px at density 3 gives a 756px image cap and a 630px text cap.
        val maxBubbleWidth = (mContext.resources.displayMetrics.widthPixels * 0.7f).toInt()
        val contentWidth = (maxBubbleWidth - mContext.resources.displayMetrics.density * 42).toInt()
        val textMaxWidth = contentWidth.coerceAtLeast(120)
        findTextView(row, R.id.tv_history_leftmsg_txt)?.maxWidth = textMaxWidth
        findTextView(row, R.id.tv_history_rightmsg_txt)?.maxWidth = textMaxWidth
        findTextView(row, R.id.group_name)?.maxWidth = textMaxWidth

        findImageView(row, R.id.iv_history_leftmsg_sharepic)?.limitWidth(maxBubbleWidth)
        findImageView(row, R.id.iv_history_rightmsg_sharepic)?.limitWidth(maxBubbleWidth)
    }

    /**
     * With hidePerBubbleTime set the time view is emptied and removed from layout. Otherwise it
     * shows the formatted time.
     */
    private fun bindBubbleTime(tvTime: TextView, rawTime: String?) {
        if (displayOptions.hidePerBubbleTime) {
            tvTime.text = ""
            tvTime.visibility = View.GONE
            return
        }
        tvTime.visibility = View.VISIBLE
        tvTime.setText(formatBubbleTime(rawTime))
    }

    /**
     * Only the clock part of the stored timestamp is shown. Null or blank input gives an empty
     * string, and text that fails to parse is shown as it is.
     */
    private fun formatBubbleTime(rawTime: String?): String {
        if (rawTime.isNullOrBlank()) {
            return ""
        }
        return try {
            // A new SimpleDateFormat is made on each call, so no formatter instance is shared
            // between calls.
            val sourceFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val date = sourceFormat.parse(rawTime)
            SimpleDateFormat("HH:mm:ss").format(date)
        } catch (e: Exception) {
            rawTime
        }
    }

    /**
     * With useNumericDuration off the seconds are followed by a double-quote mark, so 5 shows as
     * 5".
     */
    private fun formatVoiceDuration(duration: Int): String {
        return if (displayOptions.useNumericDuration) {
            HistoryDurationFormatter.format(duration)
        } else {
            "$duration\""
        }
    }

    /**
     * The overlay appears only when showVideoThumbnailDuration is on and the duration is positive.
     * Zero or a negative value hides it.
     */
    private fun bindVideoThumbnailDuration(row: View, duration: Int) {
        val tvDuration = findTextView(row, R.id.tv_history_media_duration) ?: return
        if (displayOptions.showVideoThumbnailDuration && duration > 0) {
            tvDuration.text = HistoryDurationFormatter.format(duration)
            tvDuration.visibility = View.VISIBLE
        } else {
            tvDuration.text = ""
            tvDuration.visibility = View.GONE
        }
    }

    private fun bindVideoPlaceholder(row: View, ivSharepic: ImageView, duration: Int) {
        ivSharepic.setImageResource(R.drawable.pic_nopic)
        ivSharepic.visibility = View.VISIBLE
        bindVideoThumbnailDuration(row, duration)
    }

    /**
     * Part of the reset, so only the video branches can make the duration overlay visible.
     */
    private fun hideVideoThumbnailDuration(row: View) {
        findTextView(row, R.id.tv_history_media_duration)?.apply {
            text = ""
            visibility = View.GONE
        }
    }

    private fun hideReceiptStatus(row: View) {
        findTextView(row, R.id.tv_history_receipt_status)?.apply {
            text = ""
            visibility = View.GONE
        }
    }

    /**
     * The text comes from MessageReceiptStatusStore for this record. A null or blank result hides
     * the view, and layouts without the view are skipped.
     */
    private fun bindReceiptStatus(row: View, history: LocalChatHistory) {
        val tvStatus = findTextView(row, R.id.tv_history_receipt_status) ?: return
        val statusText = MessageReceiptStatusStore.getReceiptDisplayText(history)
        if (!statusText.isNullOrBlank()) {
            tvStatus.text = statusText
            tvStatus.visibility = View.VISIBLE
        } else {
            tvStatus.text = ""
            tvStatus.visibility = View.GONE
        }
    }

    /**
     * Returns null when the id is missing or holds another view type, which lets one helper serve
     * every layout.
     */
    private fun findTextView(row: View, id: Int): TextView? {
        return row.findViewById<View>(id) as? TextView
    }

    private fun findImageView(row: View, id: Int): ImageView? {
        return row.findViewById<View>(id) as? ImageView
    }

    /**
     * Shrinks an image wider than maxWidth and keeps its aspect ratio. For example, 900x600 with a
     * cap of 756 becomes 756x504. Widths already within the cap, including MATCH_PARENT and
     * WRAP_CONTENT, are left alone.
     */
    private fun ImageView.limitWidth(maxWidth: Int) {
        val params = layoutParams ?: return
        if (params.width <= maxWidth) {
            return
        }
        val ratio = if (params.width > 0) params.height.toFloat() / params.width else 1f
        params.width = maxWidth
        params.height = (maxWidth * ratio).toInt()
        layoutParams = params
    }

    private fun commonLoadFriendPortraitProcedure(ivPortrait: ImageView, friend: FriendInfo) {
        // The relation helper decides whether the friend is a device type, which picks the machine
        // default portrait over the people one. useSquarePortrait then picks square or circle.
        val compatible = CommonRelationHelper().isFriendTypeXjbDevice(friend)
        if (compatible) {
            if (displayOptions.useSquarePortrait) {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(ivPortrait, friend)
            } else {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineCircle(ivPortrait, friend)
            }
        } else {
            if (displayOptions.useSquarePortrait) {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleSquare(ivPortrait, friend)
            } else {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(ivPortrait, friend)
            }
        }
    }

    /**
     * Same choice as for the friend, applied to the current user, who may be null.
     */
    private fun commonLoadUserMePortraitProcedure(ivPortrait: ImageView, userMe: IUserInfoCompatible?) {
        val compatible = CommonRelationHelper().isFriendTypeXjbDevice(userMe)
        if (compatible) {
            if (displayOptions.useSquarePortrait) {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineSquare(ivPortrait, userMe)
            } else {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultMachineCircle(ivPortrait, userMe)
            }
        } else {
            if (displayOptions.useSquarePortrait) {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleSquare(ivPortrait, userMe)
            } else {
                HeadPhotoLoader.loadAlwaysOnlineWithDefaultPeopleCircle(ivPortrait, userMe)
            }
        }
    }

    fun toDurationString(duration: Int): String {
        // Shared formatter used for call durations, thumbnail overlays and numeric voice
        // durations.
        return HistoryDurationFormatter.format(duration)
    }

    /**
     * Subclasses load the image for an image row or a thumbnail from msg_content. It is called
     * with possibly null content.
     */
    protected abstract fun showPic(iv_sharepic: ImageView, msg_content: String?)

    /**
     * Stops the current history voice but keeps the listener, so the adapter can still be used.
     */
    fun stopHistoryVoicePlayback() {
        if (displayOptions.enableHistoryVoiceControls) {
            AudioPlayerManager.stopHistoryVoice()
        }
    }

    /**
     * Unregisters the listener added in init and stops playback. Without this call the manager
     * keeps a reference to this adapter and its context.
     */
    fun disposeHistoryVoicePlayback() {
        if (displayOptions.enableHistoryVoiceControls) {
            AudioPlayerManager.removeHistoryVoicePlaybackListener(historyVoicePlaybackListener)
            AudioPlayerManager.stopHistoryVoice()
        }
    }

    // converts full-width characters to half-width
    private fun QtoB(input: String): String {
        // Works on a copy of the characters, so the input string is left as it is.
        val c = input.toCharArray()
        for (i in c.indices) {
            // 12288 is mapped to a plain space. The other full-width characters handled are
            // shifted by a fixed offset below.
            if (c[i].code == 12288) {
                c[i] = ' '
            } else if (c[i].code in 65281..65374) {
                // Subtracting 65248 maps the full-width range onto half-width codes. For example,
                // 65281 becomes 33, and characters outside both cases are kept as they are.
                c[i] = (c[i].code - 65248).toChar()
            }
        }
        return String(c)
    }

}
