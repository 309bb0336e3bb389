/*
 * Shows the app usage history of a friend's device after checking that the phone user holds the
 * admin relation to that device friend. A remote query supplies the records, and one state panel
 * switches between loading, message and list modes. Successful records are sorted newest first,
 * grouped into dated sections by the display mapper, and handed to an inner adapter that renders
 * each section as a date header item followed by a day container item. An item decoration pins the
 * top section's date label over the list and pushes it up as the next header arrives. An offline
 * result also schedules a tip dialog for when the view lifecycle is started.
 */
package com.renbenix.plugin.substitute.fragment.master

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.BoxAppUsageHistoryRecordDto
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryDisplayMapper
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryDisplayRow
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryDisplaySection
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryQueryResult
import com.renbenix.obtenix.phone.boxappusage.BoxAppUsageHistoryRemoteQuery
import com.renbenix.obtenix.phone.userrelation.RelationHelper
import com.renbenix.obtenix.ui.dialog.alert.TipsDialog
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.ui.toast.ToastManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * The ILegacyFragmentShowHide callbacks only route back into onShowLegacy; loading happens in
 * onViewCreated and through the retry button.
 */
class BoxAppUsageHistoryFragment : BaseFriendFragment(), ILegacyFragmentShowHide {

    /**
     * Lives as long as the fragment, but onDestroyView clears it each time the view is torn down.
     */
    private val remoteQuery = BoxAppUsageHistoryRemoteQuery(javaClass)
    /**
     * Created once per fragment instance, so it outlives individual views; onDestroyView detaches
     * it from the old RecyclerView and the next onViewCreated attaches it again with its items
     * unchanged.
     */
    private val adapter = BoxAppUsageHistoryAdapter()
    /**
     * Formats generatedAtMs as hour and minute in the default locale; it is only used from
     * updateHeaderMeta, which runs on the main thread through lifecycleScope.
     */
    private val updateTimeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    /**
     * It is lateinit because its patterns come from getString, which needs an attached context;
     * onViewCreated builds it before the first loadRecords, and showRecords relies on that order.
     */
    private lateinit var displayMapper: BoxAppUsageHistoryDisplayMapper
    /**
     * View references are nullable and cleared in onDestroyView, and every use goes through ?., so
     * a late call after the view is gone does nothing.
     */
    private var headerMeta: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var stateContainer: View? = null
    private var progressBar: ProgressBar? = null
    private var stateIcon: ImageView? = null
    private var stateTitle: TextView? = null
    private var stateDesc: TextView? = null
    private var retryButton: Button? = null

    /**
     * Kept so onDestroyView can remove exactly this decoration from the list.
     */
    private var stickyHeaderDecoration: BoxAppUsageStickyHeaderDecoration? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_box_app_usage_history, container, false)

    /**
     * Views, mapper and list are wired before the permission check, so an early return still
     * leaves a fully built screen behind the back navigation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle(view)
        headerMeta = view.findViewById(R.id.tv_box_app_usage_header_meta)
        recyclerView = view.findViewById(R.id.rv_box_app_usage_history)
        stateContainer = view.findViewById(R.id.ll_box_app_usage_state)
        progressBar = view.findViewById(R.id.pb_box_app_usage_loading)
        stateIcon = view.findViewById(R.id.iv_box_app_usage_state_icon)
        stateTitle = view.findViewById(R.id.tv_box_app_usage_state_title)
        stateDesc = view.findViewById(R.id.tv_box_app_usage_state_desc)
        retryButton = view.findViewById(R.id.btn_box_app_usage_retry)
        // The date and time label patterns are string resources, so section and row labels follow
        // the localized formats.
        displayMapper = BoxAppUsageHistoryDisplayMapper(
            locale = Locale.getDefault(),
            dateLabelPattern = getString(R.string.box_app_usage_history_date_header_pattern),
            timeLabelPattern = getString(R.string.box_app_usage_history_time_pattern)
        )

        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        // The decoration gets the same adapter so it can look up the section and the header
        // positions for the visible items.
        stickyHeaderDecoration = BoxAppUsageStickyHeaderDecoration(requireContext(), adapter).also {
            recyclerView?.addItemDecoration(it)
        }
        // Retry runs the whole load again, and showLoading disables the button until the next
        // result arrives.
        retryButton?.setOnClickListener { loadRecords() }
        onShowLegacy()

        // Users without the admin relation get a toast and are sent back; the return keeps
        // loadRecords from running for them.
        if (!RelationHelper.isPhoneUserBeDeviceFriendUserTelAdmin(friendInfo)) {
            ToastManager.showApplicationToast(getString(R.string.rsp_no_right))
            MasterFragmentController.chgFragmentBack()
            return
        }
        loadRecords()
    }

    /**
     * The decoration and adapter are detached before the references are nulled, because the ?.
     * calls would skip the removal once recyclerView is null.
     */
    override fun onDestroyView() {
        remoteQuery.clear()
        stickyHeaderDecoration?.let { recyclerView?.removeItemDecoration(it) }
        stickyHeaderDecoration = null
        recyclerView?.adapter = null
        headerMeta = null
        recyclerView = null
        stateContainer = null
        progressBar = null
        stateIcon = null
        stateTitle = null
        stateDesc = null
        retryButton = null
        super.onDestroyView()
    }

    /**
     * Showing the fragment again does not reload records; only retry or a new view does.
     */
    override fun onChgFragmentShow(extraParam: Any?) {
        onShowLegacy()
    }

    override fun onChgFragmentHide(extraParam: Any?) {
    }

    private fun initTitle(v: View) {
        v.findViewById<TextView>(R.id.tv_title_bar_title)?.text =
            getString(R.string.box_app_usage_history_title)
        v.findViewById<View>(R.id.iv_title_bar_back)?.setOnClickListener {
            MasterFragmentController.chgFragmentBack()
        }
    }

    private fun onShowLegacy() {
    }

    /**
     * The coroutine is bound to the view lifecycle, so it is cancelled when the view is destroyed.
     * Every result except a non-empty Success ends in showMessage with retry enabled.
     */
    private fun loadRecords() {
        showLoading()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = remoteQuery.query(
                friendInfo = friendInfo
            )
            when (result) {
                BoxAppUsageHistoryQueryResult.Offline -> {
                    showMessage(
                        title = getString(R.string.box_app_usage_history_offline),
                        desc = getString(R.string.box_app_usage_history_offline_desc),
                        showRetry = true
                    )
                    scheduleOfflineTipDialog()
                }

                BoxAppUsageHistoryQueryResult.Unsupported ->
                    showMessage(
                        title = getString(R.string.box_app_usage_history_unsupported),
                        desc = getString(R.string.box_app_usage_history_unsupported_desc),
                        showRetry = true
                    )

                is BoxAppUsageHistoryQueryResult.Success -> {
                    // Records are sorted newest first before mapping; for example, starts at
                    // 10:00, 12:30 and 09:15 become 12:30, 10:00, 09:15.
                    val records = result.reply.records.sortedByDescending { it.startAtMs }
                    // Runs before the empty check, so an empty reply with a positive generatedAtMs
                    // still shows a count of 0 and the update time.
                    updateHeaderMeta(records.size, result.reply.generatedAtMs)
                    if (records.isEmpty()) {
                        showMessage(
                            title = getString(R.string.box_app_usage_history_empty),
                            desc = getString(R.string.box_app_usage_history_empty_desc),
                            showRetry = true
                        )
                    } else {
                        showRecords(records)
                    }
                }

                // Timeout and Error show the same title and description, so the user cannot tell
                // them apart.
                BoxAppUsageHistoryQueryResult.Timeout ->
                    showMessage(
                        title = getString(R.string.box_app_usage_history_error),
                        desc = getString(R.string.box_app_usage_history_error_desc),
                        showRetry = true
                    )

                is BoxAppUsageHistoryQueryResult.UsageStatsUnavailable ->
                    showMessage(
                        title = getString(R.string.box_app_usage_history_usage_stats_unavailable),
                        desc = getString(R.string.box_app_usage_history_usage_stats_unavailable_desc),
                        showRetry = true
                    )

                is BoxAppUsageHistoryQueryResult.Error ->
                    showMessage(
                        title = getString(R.string.box_app_usage_history_error),
                        desc = getString(R.string.box_app_usage_history_error_desc),
                        showRetry = true
                    )
            }
        }
    }

    /**
     * Passing a null count resets the header to the plain range text while loading.
     */
    private fun showLoading() {
        updateHeaderMeta(null, 0)
        recyclerView?.visibility = View.GONE
        stateContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        stateIcon?.visibility = View.GONE
        stateTitle?.text = getString(R.string.box_app_usage_history_loading)
        stateDesc?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        retryButton?.isEnabled = false
    }

    /**
     * A null or blank desc hides the description view; for example, "  " hides it instead of
     * showing empty space.
     */
    private fun showMessage(title: String, desc: String?, showRetry: Boolean) {
        recyclerView?.visibility = View.GONE
        stateContainer?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        stateIcon?.visibility = View.VISIBLE
        stateTitle?.text = title
        if (!desc.isNullOrBlank()) {
            stateDesc?.visibility = View.VISIBLE
            stateDesc?.text = desc
        } else {
            stateDesc?.visibility = View.GONE
        }
        retryButton?.visibility = if (showRetry) View.VISIBLE else View.GONE
        retryButton?.isEnabled = showRetry
    }

    /**
     * whenStarted suspends until the view lifecycle reaches STARTED, so an offline result that
     * arrives while the screen is stopped shows its dialog when the user returns. If the view is
     * destroyed first, the coroutine is cancelled and no dialog appears.
     */
    private fun scheduleOfflineTipDialog() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.whenStarted {
                showOfflineTipDialogIfPossible()
            }
        }
    }

    /**
     * Returns true only when a show was requested. It returns false when the fragment is not
     * added, the lifecycle is below STARTED, a dialog with the tag already exists, or the show
     * throws. The checks are repeated because tests can call this directly, without
     * scheduleOfflineTipDialog.
     */
    @VisibleForTesting
    internal fun showOfflineTipDialogIfPossible(): Boolean {
        if (!isAdded) {
            Logger.warn("box app usage offline tip skipped: fragment not added")
            return false
        }
        if (!viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            Logger.warn("box app usage offline tip skipped: lifecycle not started")
            return false
        }

        // The activity's manager is preferred, so the tag lookup and the dialog sit at activity
        // level; parentFragmentManager is used only when activity is null.
        val fragmentManager = activity?.supportFragmentManager ?: parentFragmentManager
        // The tag check keeps repeated offline results, such as several retries, from stacking
        // dialogs.
        if (fragmentManager.findFragmentByTag(OFFLINE_TIP_DIALOG_TAG) != null) {
            Logger.info("box app usage offline tip skipped: dialog already showing")
            return false
        }

        val dialog = TipsDialog.newInstance(
            getString(R.string.box_app_usage_history_offline_tip_title),
            getString(R.string.box_app_usage_history_offline_tip_desc)
        )
        // Not cancelable, so back presses and outside taps do not dismiss the tip.
        dialog.isCancelable = false
        dialog.setOkBtnText(getString(R.string.ISee))
        dialog.setDetailGravityLeft()
        // Any exception thrown while committing is logged and turned into a false result instead
        // of crashing.
        return runCatching {
            // DialogFragment.show() 使用 commit()，状态已保存时会抛异常，因此改用 commitAllowingStateLoss()。
            if (fragmentManager.isStateSaved) {
                Logger.warn("box app usage offline tip show with state saved")
                fragmentManager.beginTransaction()
                    .add(dialog, OFFLINE_TIP_DIALOG_TAG)
                    .commitAllowingStateLoss()
            } else {
                dialog.show(fragmentManager, OFFLINE_TIP_DIALOG_TAG)
            }
            Logger.info("box app usage offline tip show requested")
            true
        }.onFailure { throwable ->
            Logger.warn("box app usage offline tip show failed:${throwable.message}")
        }.getOrDefault(false)
    }

    /**
     * Replaces the whole list with freshly mapped sections, so earlier results never remain.
     */
    private fun showRecords(records: List<BoxAppUsageHistoryRecordDto>) {
        stateContainer?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        adapter.submitSections(displayMapper.map(records))
    }

    /**
     * Falls back to the range text when the count is null (loading) or the timestamp is not
     * positive; for example, 5 records generated at 14:07 local time fill the formatter with 5 and
     * "14:07".
     */
    private fun updateHeaderMeta(recordsCount: Int?, generatedAtMs: Long) {
        headerMeta?.text = if (recordsCount == null || generatedAtMs <= 0L) {
            getString(R.string.box_app_usage_history_range)
        } else {
            getString(
                R.string.box_app_usage_history_header_meta_formatter,
                recordsCount,
                updateTimeFormatter.format(Date(generatedAtMs))
            )
        }
    }

    /**
     * Negative durations are clamped to zero, and leftover milliseconds are dropped. For example,
     * 125400 ms becomes 125 s, shown as 2 min 5 s; 45900 ms becomes 45 s with the seconds-only
     * string; -300 ms becomes 0 s.
     */
    private fun formatDuration(durationMs: Long): String {
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(durationMs.coerceAtLeast(0))
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return if (minutes > 0) {
            getString(
                R.string.box_app_usage_history_duration_min_sec,
                minutes,
                seconds
            )
        } else {
            getString(R.string.box_app_usage_history_duration_sec, seconds)
        }
    }

    /**
     * Pairs a view type with its section; each section is wrapped twice, once as a header and once
     * as a day container.
     */
    private data class BoxAppUsageHistoryDisplayItem(
        val viewType: Int,
        val section: BoxAppUsageHistoryDisplaySection
    )

    private inner class BoxAppUsageHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * For N sections this holds 2N entries, with headers at even indices and containers at odd
         * indices.
         */
        private val items = mutableListOf<BoxAppUsageHistoryDisplayItem>()

        override fun getItemViewType(position: Int): Int {
            return items[position].viewType
        }

        /**
         * Does a full replacement with no diffing: the whole old range is reported removed, then
         * the whole new range inserted, both from index 0, so every item is rebound.
         */
        fun submitSections(newSections: List<BoxAppUsageHistoryDisplaySection>) {
            val oldSize = items.size
            items.clear()
            if (oldSize > 0) {
                notifyItemRangeRemoved(0, oldSize)
            }
            newSections.forEach { section ->
                items += BoxAppUsageHistoryDisplayItem(
                    viewType = VIEW_TYPE_DATE_HEADER,
                    section = section
                )
                items += BoxAppUsageHistoryDisplayItem(
                    viewType = VIEW_TYPE_DAY_CONTAINER,
                    section = section
                )
            }
            if (items.isNotEmpty()) {
                notifyItemRangeInserted(0, items.size)
            }
        }

        /**
         * Any view type other than the date header gets a day container holder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == VIEW_TYPE_DATE_HEADER) {
                DateHeaderViewHolder(
                    inflater.inflate(
                        R.layout.item_box_app_usage_history_date_header,
                        parent,
                        false
                    )
                )
            } else {
                DayContainerViewHolder(
                    inflater.inflate(
                        R.layout.item_box_app_usage_history_day_container,
                        parent,
                        false
                    )
                )
            }
        }

        /**
         * Both holders bind the same section object; the holder class decides whether the label or
         * the rows are shown.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val section = items[position].section
            when (holder) {
                is DateHeaderViewHolder -> holder.bind(section)
                is DayContainerViewHolder -> holder.bind(section)
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * getOrNull yields null for out-of-range positions, which makes the decoration skip
         * drawing.
         */
        fun sectionForAdapterPosition(position: Int): BoxAppUsageHistoryDisplaySection? {
            return items.getOrNull(position)?.section
        }

        /**
         * Out-of-range positions count as non-headers.
         */
        fun isHeaderPosition(position: Int): Boolean {
            return items.getOrNull(position)?.viewType == VIEW_TYPE_DATE_HEADER
        }

        inner class DateHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The !! makes holder creation fail at once if the layout lacks this id.
             */
            private val label: TextView = itemView.findViewById<TextView>(R.id.tv_box_app_usage_date_header)!!

            fun bind(section: BoxAppUsageHistoryDisplaySection) {
                label.text = section.dateLabel
            }
        }

        inner class DayContainerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val rowsContainer: LinearLayout =
                itemView.findViewById<LinearLayout>(R.id.ll_box_app_usage_day_rows)!!

            /**
             * Holders are recycled, so old rows are removed first; new row views are inflated for
             * every row on each bind.
             */
            fun bind(section: BoxAppUsageHistoryDisplaySection) {
                rowsContainer.removeAllViews()
                section.rows.forEachIndexed { index, row ->
                    val rowView = LayoutInflater.from(rowsContainer.context).inflate(
                        R.layout.item_box_app_usage_history,
                        rowsContainer,
                        false
                    )
                    // Only the last row hides its divider; with 3 rows, rows 0 and 1 show dividers
                    // and row 2 does not.
                    bindRow(rowView, row, index == section.rows.lastIndex)
                    rowsContainer.addView(rowView)
                }
            }

            private fun bindRow(
                rowView: View,
                row: BoxAppUsageHistoryDisplayRow,
                isLast: Boolean
            ) {
                rowView.findViewById<TextView>(R.id.tv_box_app_usage_app_name)!!.text = row.appName
                rowView.findViewById<TextView>(R.id.tv_box_app_usage_start_time)!!.text = row.timeLabel
                rowView.findViewById<View>(R.id.v_box_app_usage_row_divider)!!.visibility =
                    if (isLast) View.GONE else View.VISIBLE

                val durationView = rowView.findViewById<TextView>(R.id.tv_box_app_usage_duration)!!
                val durationMs = row.durationMs
                // INVISIBLE rather than GONE keeps the duration's layout space, so rows without a
                // duration keep the same width for the other columns.
                if (durationMs == null) {
                    durationView.text = ""
                    durationView.visibility = View.INVISIBLE
                } else {
                    durationView.visibility = View.VISIBLE
                    durationView.text = formatDuration(durationMs)
                }
            }
        }
    }

    /**
     * A plain nested class, so the adapter is passed in explicitly for section and header lookups.
     */
    private class BoxAppUsageStickyHeaderDecoration(
        context: Context,
        private val adapter: BoxAppUsageHistoryAdapter
    ) : RecyclerView.ItemDecoration() {

        /**
         * The same height sets the pinned band's size and the push-up offset in nextHeaderOffset.
         */
        private val headerHeight = context.resources.getDimensionPixelSize(R.dimen.dp_36)
        private val backgroundPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.phone_page_bg)
        }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#666666")
            textSize = context.resources.getDimension(R.dimen.sp_14)
        }
        /**
         * Reused for each frame so drawing does not allocate a new Rect.
         */
        private val tempRect = Rect()

        /**
         * Drawn after the children, so the band covers whatever is at the top. It shows the
         * section of the first visible item, whether that item is a header or a day container.
         */
        override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            if (firstPosition == RecyclerView.NO_POSITION) {
                return
            }
            val section = adapter.sectionForAdapterPosition(firstPosition) ?: return

            // The offset is zero or negative, and it only moves the band upward.
            val nextHeaderOffset = nextHeaderOffset(parent, firstPosition)
            val top = parent.paddingTop + nextHeaderOffset
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            val bottom = top + headerHeight

            tempRect.set(left, top, right, bottom)
            canvas.drawRect(tempRect, backgroundPaint)

            // Centers the text vertically in the band, with ascent being negative. For example,
            // headerHeight 100, ascent -30 and descent 8 give baseline = top + 50 + 11 = top + 61.
            val baseline = top + headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
            // The label starts right at the left padding edge, with no extra inset.
            canvas.drawText(section.dateLabel, left.toFloat(), baseline, textPaint)
        }

        /**
         * Finds the first attached child after firstPosition that is a header, and returns how far
         * it intrudes into the band. For example, with paddingTop 0 and headerHeight 100, a header
         * at top 60 gives -40, so the band's bottom meets that header; at top 150 the value 50 is
         * capped to 0.
         */
        private fun nextHeaderOffset(parent: RecyclerView, firstPosition: Int): Int {
            for (index in 0 until parent.childCount) {
                val child = parent.getChildAt(index)
                val position = parent.getChildAdapterPosition(child)
                // Positions at or before the first visible one are skipped, including NO_POSITION
                // (-1) from children being removed.
                if (position <= firstPosition) {
                    continue
                }
                if (adapter.isHeaderPosition(position)) {
                    return (child.top - parent.paddingTop - headerHeight)
                        .coerceAtMost(0)
                }
            }
            // With no header below among the attached children, the band stays at its resting
            // place.
            return 0
        }
    }
    /**
     * The tag is shared by the duplicate lookup and both show paths; the two view types keep
     * header and container items apart in the adapter.
     */
    private companion object {
        @VisibleForTesting
        internal const val OFFLINE_TIP_DIALOG_TAG = "boxAppUsageHistoryOfflineTipDialog"
        const val VIEW_TYPE_DATE_HEADER = 1
        const val VIEW_TYPE_DAY_CONTAINER = 2
    }
}
