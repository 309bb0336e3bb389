/*
 * Shows a bottom-sheet dialog that describes the device's network status, built from a snapshot
 * that a presentation mapper turns into text, colours and rows. `show` keeps the latest snapshot
 * and recent list in local variables that a nested `rebind` captures; `rebind` re-runs `bind` over
 * the whole inflated layout and, once the sheet container is known, sizes the sheet again. A
 * refresh tap first rebinds in a refreshing state, then hands the caller's refresh action a
 * callback, which posts back to the UI thread to store any new data and rebind with the result.
 * Sizing runs after layout: it measures the scroll content and caps it at the screen height minus
 * the bottom system-bar inset and a top margin. Scrolling is turned on only when the content is
 * taller than that cap.
 */
package com.renbenix.obtenix.phone.devicenetworkstatus

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renbenix.changjingmao.phone.R

/**
 * Stateless holder; all per-dialog state lives in locals captured by the closures inside the
 * four-argument `show`.
 */
internal object DeviceNetworkStatusBottomSheet {
    /**
     * Passes no recent rows and no refresh action, so `canRefresh` is false: the refresh button is
     * hidden and its click listener returns at once.
     */
    fun show(
        activity: AppCompatActivity,
        snapshot: DeviceNetworkStatusSnapshot,
    ) {
        // Delegates with an empty recent list, so the recent card starts hidden because
        // `showRecent` is false.
        show(
            activity = activity,
            snapshot = snapshot,
            recentSnapshots = emptyList(),
            onRefresh = null,
        )
    }

    /**
     * `onRefresh` receives a completion callback and must invoke it with a result. The result is
     * moved onto the UI thread before any state changes, so the callback may be delivered from
     * another thread.
     */
    fun show(
        activity: AppCompatActivity,
        snapshot: DeviceNetworkStatusSnapshot,
        recentSnapshots: List<DeviceNetworkRecentSnapshot>,
        onRefresh: (((DeviceNetworkStatusRefreshResult) -> Unit) -> Unit)?,
    ) {
        val mapper = DeviceNetworkStatusPresentationMapper(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.phone_device_network_status_bottom_sheet, null, false)
        // Mutable captures updated by refresh results; every later `rebind` maps whatever they
        // hold at that moment.
        var latestSnapshot = snapshot
        var latestRecentSnapshots = recentSnapshots
        // Stays null until the show listener finds the sheet container, so rebinds before that
        // point only fill in content and skip sizing.
        var bottomSheetView: View? = null

        // The defaults (Idle with no result) make `refreshMessageText` return null, so the refresh
        // message is hidden on plain rebinds.
        fun rebind(
            refreshState: DeviceNetworkSheetRefreshState = DeviceNetworkSheetRefreshState.Idle,
            refreshResult: DeviceNetworkStatusRefreshResult? = null,
        ) {
            bind(
                contentView = contentView,
                presentation = mapper.map(latestSnapshot),
                recentRows = mapper.mapRecentRows(latestRecentSnapshots),
                canRefresh = onRefresh != null,
                refreshState = refreshState,
                refreshResult = refreshResult,
            )
            // Content height can change after a rebind (other rows, other messages), so the sheet
            // is measured again whenever it already exists.
            bottomSheetView?.let { bottomSheet ->
                configureSheetViewport(bottomSheet = bottomSheet, contentView = contentView)
            }
        }

        // Runs before the dialog exists so the layout is filled before `setContentView`; sizing
        // waits for the show listener because `bottomSheetView` is still null here.
        rebind()

        val dialog = BottomSheetDialog(
            activity,
            com.obtenix.qmsdk.R.style.Theme_Design_BottomSheetDialog,
        ).apply {
            setContentView(contentView)
        }
        // The listener is attached even without a refresh action; the early return makes the tap a
        // no-op, and `bindRefresh` hides the button in that case anyway.
        contentView.findViewById<TextView>(R.id.btn_device_network_refresh)?.setOnClickListener {
            val refreshAction = onRefresh ?: return@setOnClickListener
            // Rebinding as Refreshing disables the button and shows the progress bar before the
            // action starts, so the button can't start a second refresh while one is pending.
            rebind(refreshState = DeviceNetworkSheetRefreshState.Refreshing)
            // This lambda is the completion callback the refresh action must call; each call
            // triggers exactly one UI-thread rebind.
            refreshAction { refreshResult ->
                activity.runOnUiThread {
                    // Success replaces both the snapshot and the recent list. Failed keeps the old
                    // snapshot unless one is supplied, but still replaces the recent list.
                    // Cooldown, InFlight and Unsupported leave the data untouched and only change
                    // the message.
                    when (refreshResult) {
                        is DeviceNetworkStatusRefreshResult.Success -> {
                            latestSnapshot = refreshResult.snapshot
                            latestRecentSnapshots = refreshResult.recentSnapshots
                        }
                        is DeviceNetworkStatusRefreshResult.Failed -> {
                            refreshResult.snapshot?.let { latestSnapshot = it }
                            latestRecentSnapshots = refreshResult.recentSnapshots
                        }
                        DeviceNetworkStatusRefreshResult.Cooldown,
                        DeviceNetworkStatusRefreshResult.InFlight,
                        DeviceNetworkStatusRefreshResult.Unsupported,
                        -> Unit
                    }
                    // Always returns to Idle, which hides the progress bar and re-enables the
                    // button; the result itself chooses the message text.
                    rebind(
                        refreshState = DeviceNetworkSheetRefreshState.Idle,
                        refreshResult = refreshResult,
                    )
                }
            }
        }
        // The library's sheet container exists only once the dialog is showing, so its lookup and
        // configuration wait for this listener.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.obtenix.qmsdk.R.id.design_bottom_sheet,
            ) ?: return@setOnShowListener
            // Clears the container's own background to transparent.
            bottomSheet.setBackgroundColor(Color.TRANSPARENT)
            // Stored so that later rebinds from refresh results can resize the sheet.
            bottomSheetView = bottomSheet
            BottomSheetBehavior.from(bottomSheet).apply {
                // Opens fully expanded, and skipping the collapsed state means a downward drag
                // goes straight to hidden instead of stopping at a peek height.
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = true
            }
            configureSheetViewport(bottomSheet = bottomSheet, contentView = contentView)
        }
        dialog.show()
    }

    /**
     * Fills every section of the layout from one presentation. Each view lookup is null-safe, so a
     * view missing from the layout is simply skipped. Row containers are cleared before rows are
     * added again, so repeated calls from `rebind` don't duplicate rows.
     */
    private fun bind(
        contentView: View,
        presentation: DeviceNetworkStatusPresentation,
        recentRows: List<DeviceNetworkRecentPresentationRow>,
        canRefresh: Boolean,
        refreshState: DeviceNetworkSheetRefreshState,
        refreshResult: DeviceNetworkStatusRefreshResult?,
    ) {
        val visibility = resolveDeviceNetworkSheetSectionVisibility(presentation, recentRows)
        contentView.findViewById<TextView>(R.id.tv_device_network_status_chip)?.apply {
            text = presentation.statusText
            setTextColor(presentation.statusColor)
            // The corner radius is converted to pixels here, before it reaches `rounded`.
            background = rounded(
                color = presentation.statusBackgroundColor,
                radiusDp = 18f.dp(context).toFloat(),
            )
        }
        // The summary card shows only when the summary text is non-blank; its outline uses the
        // status colour at 45% alpha.
        contentView.findViewById<View>(R.id.card_device_network_summary)?.let { card ->
            if (!visibility.showSummary) {
                card.isVisible = false
            } else {
                card.isVisible = true
                card.background = roundedWithStroke(
                    fillColor = presentation.statusBackgroundColor,
                    radiusDp = 16f.dp(contentView.context).toFloat(),
                    strokeColor = presentation.statusColor,
                    strokeAlpha = 0.45f,
                )
            }
        }
        // When the summary is blank, the icon, title and text keep whatever they held before; the
        // summary card is hidden in that case, so those values aren't shown.
        if (!presentation.summaryText.isNullOrBlank()) {
            contentView.findViewById<ImageView>(R.id.iv_device_network_summary_icon)?.apply {
                setImageResource(presentation.connectionIconResId)
                imageTintList = ColorStateList.valueOf(presentation.statusColor)
                background = rounded(
                    color = presentation.statusBackgroundColor,
                    radiusDp = 18f.dp(context).toFloat(),
                )
            }
            contentView.findViewById<TextView>(R.id.tv_device_network_connection_title)?.text = presentation.connectionTitle
            contentView.findViewById<TextView>(R.id.tv_device_network_summary)?.text = presentation.summaryText
        }
        // Hidden when there is no stale text, so an earlier message doesn't linger after a
        // refresh.
        contentView.findViewById<TextView>(R.id.tv_device_network_stale)?.apply {
            if (presentation.staleText.isNullOrBlank()) {
                isVisible = false
            } else {
                text = presentation.staleText
                isVisible = true
            }
        }
        bindRefresh(
            contentView = contentView,
            canRefresh = canRefresh,
            refreshState = refreshState,
            refreshResult = refreshResult,
        )
        // Rebuilt on every bind; without `removeAllViews` each refresh would append another full
        // set of rows.
        contentView.findViewById<LinearLayout>(R.id.ll_device_network_info_rows)?.apply {
            removeAllViews()
            presentation.infoRows.forEach { row ->
                addInfoRow(this, row)
            }
        }
        // `showConnectionInfo` is always true, so this card is shown whenever the layout has it.
        contentView.findViewById<View>(R.id.card_device_network_info)?.isVisible = visibility.showConnectionInfo
        contentView.findViewById<View>(R.id.card_device_network_reason)?.apply {
            isVisible = visibility.showReason
        }
        // Reason rows are rebuilt only when the card is visible; when it is hidden, older rows
        // stay in the hidden container until the next visible bind clears them.
        if (visibility.showReason) {
            contentView.findViewById<TextView>(R.id.tv_device_network_reason_title)?.text = presentation.reasonTitle
            contentView.findViewById<LinearLayout>(R.id.ll_device_network_reason_rows)?.apply {
                removeAllViews()
                presentation.reasonBullets.forEach { bullet ->
                    addBulletRow(this, bullet, presentation.statusColor)
                }
            }
        }
        bindRecentRows(contentView, recentRows, visibility.showRecent)
    }

    /**
     * Pure decision used by `bind`. For example, a summary of "Connected", a blank reason title
     * and two recent rows give summary on, reason off (the title is blank even if bullets exist),
     * recent on, and connection info always on.
     */
    internal fun resolveDeviceNetworkSheetSectionVisibility(
        presentation: DeviceNetworkStatusPresentation,
        recentRows: List<DeviceNetworkRecentPresentationRow> = emptyList(),
    ): DeviceNetworkSheetSectionVisibility =
        DeviceNetworkSheetSectionVisibility(
            showSummary = !presentation.summaryText.isNullOrBlank(),
            showConnectionInfo = true,
            showReason = !presentation.reasonTitle.isNullOrBlank() && presentation.reasonBullets.isNotEmpty(),
            showRecent = recentRows.isNotEmpty(),
        )

    /**
     * Padding for the bottom inset is applied at once, while measurement is posted. The posted
     * step runs after the pending layout pass, when the sheet's width is known and the content has
     * been laid out.
     */
    private fun configureSheetViewport(
        bottomSheet: View,
        contentView: View,
    ) {
        // Falls back to 0 when root insets aren't available, for example when the view isn't
        // attached yet.
        val bottomInset = bottomSheet.systemBarsBottomInset()
        contentView.applyBottomSafePadding(bottomInset)
        contentView.post {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val maxHeight = bottomSheet.maxAvailableSheetHeight(bottomInset)
            contentView.findViewById<NestedScrollView>(R.id.nsv_device_network_status_sheet)
                ?.let { scrollView ->
                    val contentHeight = scrollView.measureSheetContentHeight(bottomSheet.width)
                    val decision = resolveDeviceNetworkSheetViewport(
                        contentHeightPx = contentHeight,
                        maxHeightPx = maxHeight,
                    )
                    // `isFillViewport` and nested scrolling are on only when the content
                    // overflows; shorter content keeps its own height and doesn't take scroll
                    // gestures from the sheet.
                    scrollView.isFillViewport = decision.needsScroll
                    scrollView.isNestedScrollingEnabled = decision.needsScroll
                    // Lets content draw into the bottom padding added for the system bars instead
                    // of being clipped there.
                    scrollView.clipToPadding = false
                    // A positive target pins the sheet, the scroll view and the peek height to the
                    // same value, so the expanded sheet is exactly content-sized or capped at the
                    // maximum.
                    if (decision.targetHeightPx > 0) {
                        bottomSheet.setViewHeight(decision.targetHeightPx)
                        scrollView.setViewHeight(decision.targetHeightPx)
                        behavior.peekHeight = decision.targetHeightPx
                    } else {
                        bottomSheet.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        scrollView.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                    }
                } ?: run {
                bottomSheet.setViewHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            }
            // Set again after the height change so the sheet stays fully expanded at its new size.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    /**
     * Final bottom padding is the base plus the inset; for example, a base of 24 px and an inset
     * of 48 px give 72 px on every call, not 120 px on the second.
     */
    private fun View.applyBottomSafePadding(bottomInset: Int) {
        val contentContainer = findViewById<LinearLayout>(R.id.ll_device_network_sheet_content)
            ?: return
        // The original bottom padding is kept in a tag so repeated calls don't stack the inset.
        val basePaddingBottom = contentContainer.getTag(R.id.ll_device_network_sheet_content) as? Int
            ?: contentContainer.paddingBottom.also {
                contentContainer.setTag(R.id.ll_device_network_sheet_content, it)
            }
        contentContainer.setPadding(
            contentContainer.paddingLeft,
            contentContainer.paddingTop,
            contentContainer.paddingRight,
            resolveDeviceNetworkSheetBottomPadding(
                basePaddingPx = basePaddingBottom,
                bottomInsetPx = bottomInset,
            ),
        )
    }

    /**
     * At density 3, the top room is 144 px and the minimum is 1080 px. On a 2400 px screen with a
     * 72 px inset the result is 2400 − 72 − 144 = 2184. On a 1000 px screen the minimum is first
     * capped to 1000, so 784 is raised to 1000.
     */
    private fun View.maxAvailableSheetHeight(bottomInset: Int): Int {
        val metrics = context.resources.displayMetrics
        val topBreathingRoomPx = 48f.dp(context)
        val minimumUsablePx = 360f.dp(context).coerceAtMost(metrics.heightPixels)
        return (metrics.heightPixels - bottomInset - topBreathingRoomPx)
            .coerceAtLeast(minimumUsablePx)
            .coerceAtMost(metrics.heightPixels)
    }

    /**
     * The width comes from the scroll view, then the sheet's width, then the display width. The
     * child is measured at that width minus horizontal padding with unbounded height, so the
     * result is its natural full height plus vertical padding.
     */
    private fun NestedScrollView.measureSheetContentHeight(fallbackWidthPx: Int): Int {
        // Without a child, the scroll view's own last measured height is all there is to report.
        val child = getChildAt(0) ?: return measuredHeight.coerceAtLeast(0)
        val availableWidth = when {
            width > 0 -> width
            fallbackWidthPx > 0 -> fallbackWidthPx
            else -> resources.displayMetrics.widthPixels
        }
        val childWidth = availableWidth - paddingLeft - paddingRight
        if (childWidth <= 0) {
            // Padding wider than the available width leaves no room to measure, so the larger of
            // the existing measured heights is used.
            return maxOf(child.measuredHeight, measuredHeight).coerceAtLeast(0)
        }
        child.measure(
            View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        return (child.measuredHeight + paddingTop + paddingBottom).coerceAtLeast(0)
    }

    /**
     * For example, content 3000 with max 2184 gives target 2184 and scrolling; content 800 with
     * max 2184 gives target 800 and no scroll. A zero or negative input gives target 0, which the
     * caller treats as wrap content.
     */
    internal fun resolveDeviceNetworkSheetViewport(
        contentHeightPx: Int,
        maxHeightPx: Int,
    ): DeviceNetworkSheetViewportDecision {
        val contentHeight = contentHeightPx.coerceAtLeast(0)
        val maxHeight = maxHeightPx.coerceAtLeast(0)
        if (contentHeight == 0 || maxHeight == 0) {
            return DeviceNetworkSheetViewportDecision(
                targetHeightPx = 0,
                needsScroll = false,
            )
        }
        return DeviceNetworkSheetViewportDecision(
            targetHeightPx = contentHeight.coerceAtMost(maxHeight),
            needsScroll = contentHeight > maxHeight,
        )
    }

    /**
     * Negative inputs count as zero; for example, base −5 with inset 30 gives 30.
     */
    internal fun resolveDeviceNetworkSheetBottomPadding(
        basePaddingPx: Int,
        bottomInsetPx: Int,
    ): Int = basePaddingPx.coerceAtLeast(0) + bottomInsetPx.coerceAtLeast(0)

    /**
     * Reuses existing layout params and changes only their height; a view without params gets new
     * ones that fill the parent's width. Assigning `layoutParams` requests a new layout.
     */
    private fun View.setViewHeight(heightPx: Int) {
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            heightPx,
        )).also { params ->
            params.height = heightPx
        }
    }

    private fun View.systemBarsBottomInset(): Int =
        ViewCompat.getRootWindowInsets(this)
            ?.getInsets(WindowInsetsCompat.Type.systemBars())
            ?.bottom
            ?: 0

    /**
     * The label sits in a fixed 82 dp column, and the value takes the remaining width through zero
     * width with weight 1, so values line up across rows and wrap inside their column.
     */
    private fun addInfoRow(
        container: LinearLayout,
        row: DeviceNetworkInfoRow,
    ) {
        val context = container.context
        val rowView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = 10f.dp(context)
            }
        }
        val labelView = TextView(context).apply {
            text = row.label
            setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_secondary))
            textSize = 15f
            includeFontPadding = false
            layoutParams = LinearLayout.LayoutParams(82f.dp(context), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val valueView = TextView(context).apply {
            text = row.value
            setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_primary))
            textSize = 15f
            includeFontPadding = false
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )
        }
        rowView.addView(labelView)
        rowView.addView(valueView)
        container.addView(rowView)
    }

    /**
     * An 18 dp bullet column is followed by text filling the rest. The bullet uses the status
     * colour, and the text adds 2 dp of line spacing with a 1.12 multiplier for wrapped lines.
     */
    private fun addBulletRow(
        container: LinearLayout,
        text: String,
        bulletColor: Int,
    ) {
        val context = container.context
        val rowView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = 10f.dp(context)
            }
        }
        val bulletView = TextView(context).apply {
            this.text = "•"
            setTextColor(bulletColor)
            textSize = 20f
            includeFontPadding = false
            layoutParams = LinearLayout.LayoutParams(
                18f.dp(context),
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        val textView = TextView(context).apply {
            this.text = text
            setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_primary))
            textSize = 14f
            includeFontPadding = true
            setLineSpacing(2f.dp(context).toFloat(), 1.12f)
            setPadding(0, 0, 0, 2f.dp(context))
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )
        }
        rowView.addView(bulletView)
        rowView.addView(textView)
        container.addView(rowView)
    }

    /**
     * Hides the button when refreshing isn't possible and disables it while a refresh is running.
     */
    private fun bindRefresh(
        contentView: View,
        canRefresh: Boolean,
        refreshState: DeviceNetworkSheetRefreshState,
        refreshResult: DeviceNetworkStatusRefreshResult?,
    ) {
        contentView.findViewById<TextView>(R.id.btn_device_network_refresh)?.apply {
            isVisible = canRefresh
            // Must be set before the colour calls below, which read `isEnabled` to choose between
            // the active and disabled colours.
            isEnabled = canRefresh && refreshState != DeviceNetworkSheetRefreshState.Refreshing
            text = if (refreshState == DeviceNetworkSheetRefreshState.Refreshing) {
                context.getString(R.string.phone_device_network_refreshing)
            } else {
                context.getString(R.string.phone_device_network_refresh_button)
            }
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (isEnabled) R.color.phone_home_surface else R.color.phone_home_disabled_text,
                ),
            )
            background = rounded(
                color = ContextCompat.getColor(
                    context,
                    if (isEnabled) R.color.phone_home_primary else R.color.phone_home_disabled_bg,
                ),
                radiusDp = 22f.dp(context).toFloat(),
            )
        }
        // The spinner is visible only during Refreshing.
        contentView.findViewById<ProgressBar>(R.id.pb_device_network_refresh)?.isVisible =
            refreshState == DeviceNetworkSheetRefreshState.Refreshing
        contentView.findViewById<TextView>(R.id.tv_device_network_refresh_message)?.apply {
            val message = refreshMessageText(
                context = context,
                refreshState = refreshState,
                refreshResult = refreshResult,
            )
            // Blank messages clear the text as well as hiding the view, so no old message remains
            // to be measured.
            if (message.isNullOrBlank()) {
                text = ""
                isVisible = false
            } else {
                text = message
                isVisible = true
            }
        }
    }

    /**
     * Order sets priority: Refreshing wins over any result, then each result type maps to its own
     * string. Idle with no result gives null, which hides the message.
     */
    private fun refreshMessageText(
        context: android.content.Context,
        refreshState: DeviceNetworkSheetRefreshState,
        refreshResult: DeviceNetworkStatusRefreshResult?,
    ): String? = when {
        refreshState == DeviceNetworkSheetRefreshState.Refreshing -> {
            context.getString(R.string.phone_device_network_refreshing)
        }

        refreshResult is DeviceNetworkStatusRefreshResult.Success -> {
            context.getString(R.string.phone_device_network_refresh_success)
        }

        refreshResult is DeviceNetworkStatusRefreshResult.Failed -> {
            context.getString(R.string.phone_device_network_refresh_failed)
        }

        refreshResult == DeviceNetworkStatusRefreshResult.InFlight -> {
            context.getString(R.string.phone_device_network_refresh_in_flight)
        }

        refreshResult == DeviceNetworkStatusRefreshResult.Cooldown -> {
            context.getString(R.string.phone_device_network_refresh_cooldown)
        }

        refreshResult == DeviceNetworkStatusRefreshResult.Unsupported -> {
            context.getString(R.string.phone_device_network_refresh_unsupported)
        }

        else -> null
    }

    /**
     * Card visibility follows `showRecent`, but the rows are rebuilt either way, so an empty list
     * always clears old rows.
     */
    private fun bindRecentRows(
        contentView: View,
        recentRows: List<DeviceNetworkRecentPresentationRow>,
        showRecent: Boolean,
    ) {
        contentView.findViewById<View>(R.id.card_device_network_recent)?.isVisible = showRecent
        contentView.findViewById<LinearLayout>(R.id.ll_device_network_recent_rows)?.apply {
            removeAllViews()
            recentRows.forEach { row ->
                addRecentRow(this, row)
            }
        }
    }

    /**
     * Each row holds a title and subtitle column taking the remaining width. A status chip is
     * added only when the chip text is non-blank and both chip colours are present; otherwise the
     * text column fills the whole row.
     */
    private fun addRecentRow(
        container: LinearLayout,
        row: DeviceNetworkRecentPresentationRow,
    ) {
        val context = container.context
        val rowView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                topMargin = 12f.dp(context)
            }
        }
        val textContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f,
            )
        }
        val titleView = TextView(context).apply {
            text = row.titleText
            setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_primary))
            textSize = 15f
            includeFontPadding = false
            // The title is kept to one line with an ellipsis so it doesn't push the chip off the
            // row; the subtitle may wrap.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        val subtitleView = TextView(context).apply {
            text = row.subtitleText
            setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_secondary))
            textSize = 13f
            includeFontPadding = true
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
        textContainer.addView(titleView)
        textContainer.addView(subtitleView)
        rowView.addView(textContainer)

        if (!row.chipText.isNullOrBlank() && row.chipColor != null && row.chipBackgroundColor != null) {
            val chipView = TextView(context).apply {
                text = row.chipText
                setTextColor(row.chipColor)
                textSize = 12f
                includeFontPadding = false
                gravity = Gravity.CENTER
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                // A 72 dp minimum width keeps short chip labels at a consistent size.
                minWidth = 72f.dp(context)
                setPadding(10f.dp(context), 6f.dp(context), 10f.dp(context), 6f.dp(context))
                background = rounded(
                    color = row.chipBackgroundColor,
                    radiusDp = 14f.dp(context).toFloat(),
                )
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ).apply {
                    leftMargin = 12f.dp(context)
                }
            }
            rowView.addView(chipView)
        }

        container.addView(rowView)
    }

    /**
     * `radiusDp` is applied directly as `cornerRadius`, which is in pixels; callers pass values
     * already converted with `dp`.
     */
    private fun rounded(
        color: Int,
        radiusDp: Float,
    ): GradientDrawable =
        GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusDp
        }

    private fun roundedWithStroke(
        fillColor: Int,
        radiusDp: Float,
        strokeColor: Int,
        strokeAlpha: Float,
    ): GradientDrawable {
        // The fraction is scaled to 0–255 and clamped; for example, 0.45 gives 255 × 0.45 =
        // 114.75, truncated to 114.
        val alpha = (255f * strokeAlpha).toInt().coerceIn(0, 255)
        val stroke = Color.argb(
            alpha,
            Color.red(strokeColor),
            Color.green(strokeColor),
            Color.blue(strokeColor),
        )
        return GradientDrawable().apply {
            setColor(fillColor)
            cornerRadius = radiusDp
            // The stroke width is 1 raw pixel, not converted from dp.
            setStroke(1, stroke)
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds positive values to the nearest pixel; for example,
     * 18 dp at density 2.75 is 49.5 + 0.5 = 50 px.
     */
    private fun Float.dp(context: android.content.Context): Int =
        (this * context.resources.displayMetrics.density + 0.5f).toInt()
}
