/*
 * Shows a bottom sheet listing a friend's app-lock targets, each with an unlock button, and sizes
 * the sheet to fit its content within the screen. show inflates the layout and lets a Binder fill
 * the rows. When the dialog appears, it expands the sheet and calls configureSheetViewport, which
 * pads for the bottom system bar. After layout, that method measures the scroll content and caps
 * it at a maximum height. Binder remembers the last bound state; an unlock tap rebinds with every
 * button disabled, calls the repository in the activity's lifecycle scope, then rebinds, dismisses
 * or restores the previous rows depending on the result.
 */
package com.renbenix.obtenix.phone.ui.contact

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.ui.toast.ToastManager
import kotlinx.coroutines.launch

internal object HomeBoxAppLockBottomSheet {
    fun show(
        activity: AppCompatActivity,
        friendInfo: FriendInfo,
        initialState: HomeBoxAppLockDisplayState,
        onStateChanged: () -> Unit,
    ) {
        val contentView =
            LayoutInflater.from(activity).inflate(
                R.layout.phone_home_box_app_lock_bottom_sheet,
                null,
                false,
            )
        val dialog =
            BottomSheetDialog(
                activity,
                com.obtenix.qmsdk.R.style.Theme_Design_BottomSheetDialog,
            )
        val binder = Binder(activity, contentView, dialog, friendInfo, onStateChanged)
        // Rows are built before the content view is attached; a null operating target leaves every
        // button enabled.
        binder.bind(initialState, operatingTarget = null)
        dialog.setContentView(contentView)
        // The sheet container is looked up only once the dialog shows; if it is not found, the
        // sheet is neither expanded nor resized.
        dialog.setOnShowListener {
            val bottomSheet =
                dialog.findViewById<View>(com.obtenix.qmsdk.R.id.design_bottom_sheet)
            bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With skipCollapsed, dragging the sheet down hides it instead of stopping at
                    // the collapsed state.
                    skipCollapsed = true
                }
                configureSheetViewport(it, contentView)
            }
        }
        dialog.show()
    }

    /**
     * Padding is applied at once, but measuring waits for a posted callback so the sheet has a
     * laid-out width to measure against.
     */
    private fun configureSheetViewport(bottomSheet: View, contentView: View) {
        val bottomInset = systemBarsBottomInset(bottomSheet)
        applyBottomSafePadding(contentView, bottomInset)

        contentView.post {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val maxSheetHeight = maxAvailableSheetHeight(bottomSheet, bottomInset)
            val scrollContent =
                contentView.findViewById<NestedScrollView>(R.id.nsv_home_box_app_lock_sheet)
            if (scrollContent != null) {
                val measuredContentHeight =
                    measureSheetContentHeight(scrollContent, bottomSheet.width)
                // Example at density 3 with a 2400 px screen and a 48 px inset: the maximum is
                // 2400 - 48 - 144 = 2208. Content of 2500 px gives 2208 and enables scrolling;
                // content of 1000 px gives 1000 and disables it.
                val expandedHeight = measuredContentHeight.coerceAtMost(maxSheetHeight)
                val canScroll = measuredContentHeight > maxSheetHeight
                scrollContent.isFillViewport = canScroll
                scrollContent.isNestedScrollingEnabled = canScroll
                scrollContent.clipToPadding = false
                // A zero measurement falls back to wrap-content heights and an automatic peek
                // height rather than a zero-height sheet.
                if (expandedHeight > 0) {
                    setViewHeight(bottomSheet, expandedHeight)
                    setViewHeight(scrollContent, expandedHeight)
                    // Peek equals the expanded height, so collapsed and expanded positions
                    // coincide.
                    behavior.peekHeight = expandedHeight
                } else {
                    setViewHeight(bottomSheet, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setViewHeight(scrollContent, ViewGroup.LayoutParams.WRAP_CONTENT)
                    behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
                }
            }
            // Expanded state is set again because the heights above change after the first
            // expansion in the show listener.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }

    /**
     * The inset is added on top of the layout's existing bottom padding; a negative inset counts
     * as 0.
     */
    private fun applyBottomSafePadding(contentView: View, bottomInset: Int) {
        val content = contentView.findViewById<LinearLayout>(R.id.ll_home_box_app_lock_sheet_content)
        if (content != null) {
            content.setPadding(
                content.paddingLeft,
                content.paddingTop,
                content.paddingRight,
                content.paddingBottom + bottomInset.coerceAtLeast(0),
            )
        }
    }

    /**
     * Screen height minus the inset minus 48dp, floored at 320dp (or the screen height if that is
     * smaller), then capped at the screen height. Example at density 2: an 800 px screen gives
     * 704; a 600 px screen gives 504, which is raised to the 600 floor.
     */
    private fun maxAvailableSheetHeight(bottomSheet: View, bottomInset: Int): Int {
        val context = bottomSheet.context
        val screenHeight = context.resources.displayMetrics.heightPixels
        return (screenHeight - bottomInset - dp(context, 48))
            .coerceAtLeast(dp(context, 320).coerceAtMost(screenHeight))
            .coerceAtMost(screenHeight)
    }

    /**
     * Re-measures the first child at an exact width with unbounded height, then adds the scroll
     * view's vertical padding; with no child, it uses the scroll view's own measured height.
     */
    private fun measureSheetContentHeight(scrollView: NestedScrollView, fallbackWidth: Int): Int {
        val child = scrollView.getChildAt(0) ?: return scrollView.measuredHeight.coerceAtLeast(0)
        // Width falls back from the scroll view to the sheet width, then to the display width.
        val measuredWidth =
            when {
                scrollView.width > 0 -> scrollView.width
                fallbackWidth > 0 -> fallbackWidth
                else -> scrollView.resources.displayMetrics.widthPixels
            }
        val availableWidth = measuredWidth - scrollView.paddingLeft - scrollView.paddingRight
        if (availableWidth <= 0) {
            // Without a usable width no fresh measurement is possible, so the larger of the
            // existing measurements is used.
            return maxOf(child.measuredHeight, scrollView.measuredHeight.coerceAtLeast(0))
        }
        val childWidthSpec =
            View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED lets the child report its full natural height, even beyond what the scroll
        // view can show.
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        child.measure(childWidthSpec, childHeightSpec)
        return (child.measuredHeight + scrollView.paddingTop + scrollView.paddingBottom)
            .coerceAtLeast(0)
    }

    /**
     * Returns 0 when root insets are unavailable, for example before the view is attached.
     */
    private fun systemBarsBottomInset(view: View): Int {
        return ViewCompat.getRootWindowInsets(view)
            ?.getInsets(WindowInsetsCompat.Type.systemBars())
            ?.bottom
            ?: 0
    }

    /**
     * Creates MATCH_PARENT layout params when the view has none; otherwise only the height
     * changes.
     */
    private fun setViewHeight(view: View, height: Int) {
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height,
        )
        params.height = height
        view.layoutParams = params
    }

    /**
     * Rounds to the nearest pixel: 48dp at density 2.625 is 126.0 + 0.5, giving 126.
     */
    private fun dp(context: Context, value: Int): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private class Binder(
        private val activity: AppCompatActivity,
        private val contentView: View,
        private val dialog: BottomSheetDialog,
        private val friendInfo: FriendInfo,
        private val onStateChanged: () -> Unit,
    ) {
        /**
         * Last bound state; unlock reads it to restore the rows after a failure.
         */
        private var currentState: HomeBoxAppLockDisplayState? = null

        /**
         * Every call rebuilds all rows. A non-null operating target disables every button, but
         * only non-operating rows are dimmed. currentState is updated even if the item container
         * is missing.
         */
        fun bind(state: HomeBoxAppLockDisplayState, operatingTarget: HomeBoxAppLockTarget?) {
            currentState = state
            contentView.findViewById<TextView>(R.id.tv_home_box_app_lock_sheet_desc)?.text =
                activity.getString(R.string.phone_home_box_app_lock_sheet_desc)

            val itemContainer =
                contentView.findViewById<LinearLayout>(R.id.ll_home_box_app_lock_items) ?: return
            itemContainer.removeAllViews()
            state.targets.forEach { target ->
                itemContainer.addView(
                    buildTargetRow(
                        target = target,
                        disabled = operatingTarget != null,
                        operating = operatingTarget == target,
                    ),
                )
            }
        }

        private fun buildTargetRow(
            target: HomeBoxAppLockTarget,
            disabled: Boolean,
            operating: Boolean,
        ): View {
            val context = contentView.context
            return LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                background = ContextCompat.getDrawable(
                    context,
                    R.drawable.phone_device_network_card_background,
                )
                setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 16))
                layoutParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        topMargin = dp(context, 14)
                    }

                addView(
                    TextView(context).apply {
                        text = context.getString(target.titleResId)
                        setTextColor(ContextCompat.getColor(context, R.color.phone_home_text_primary))
                        textSize = 18f
                        includeFontPadding = false
                        setTypeface(typeface, Typeface.BOLD)
                    },
                )
                addView(
                    TextView(context).apply {
                        text = context.getString(target.descriptionResId)
                        setTextColor(
                            ContextCompat.getColor(context, R.color.phone_home_text_secondary),
                        )
                        textSize = 14f
                        includeFontPadding = true
                        setLineSpacing(dp(context, 2).toFloat(), 1.12f)
                        layoutParams =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            ).apply {
                                topMargin = dp(context, 8)
                            }
                    },
                )
                addView(
                    TextView(context).apply {
                        text = context.getString(target.unlockButtonResId)
                        gravity = Gravity.CENTER
                        includeFontPadding = false
                        textSize = 16f
                        setTypeface(typeface, Typeface.BOLD)
                        setTextColor(ContextCompat.getColor(context, R.color.phone_home_primary))
                        background = ContextCompat.getDrawable(
                            context,
                            R.drawable.phone_home_secondary_button_background,
                        )
                        minHeight = dp(context, 46)
                        isEnabled = !disabled
                        // The operating row stays fully opaque so the tapped target stands out
                        // while the others fade to 0.55.
                        alpha = if (disabled && !operating) 0.55f else 1f
                        contentDescription = context.getString(target.unlockButtonResId)
                        layoutParams =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                dp(context, 46),
                            ).apply {
                                topMargin = dp(context, 14)
                            }
                        // The disabled flag is captured when the row is built, so rows built
                        // during an operation ignore clicks.
                        setOnClickListener {
                            if (currentState != null && !disabled) {
                                unlock(target)
                            }
                        }
                    },
                )
            }
        }

        private fun unlock(target: HomeBoxAppLockTarget) {
            val state = currentState ?: return
            // Rebinding first disables all buttons, which blocks repeated taps while the request
            // runs.
            bind(state, operatingTarget = target)
            // The coroutine runs in the activity's lifecycle scope and is cancelled if the
            // activity is destroyed, in which case no rebind or dismiss follows.
            activity.lifecycleScope.launch {
                when (val result = HomeBoxAppLockRepository.unlockTarget(friendInfo, target)) {
                    is HomeBoxAppLockUnlockResult.Success -> {
                        // The caller is notified before the sheet is rebound or dismissed.
                        onStateChanged()
                        ToastManager.showApplicationToast(result.message)
                        val nextState = result.displayState
                        // A missing next state or one with no targets closes the sheet; otherwise
                        // the new targets are shown with buttons enabled.
                        if (nextState == null || !nextState.isVisible) {
                            dialog.dismiss()
                        } else {
                            bind(nextState, operatingTarget = null)
                        }
                    }

                    is HomeBoxAppLockUnlockResult.Failure -> {
                        // A blank failure message is replaced by a generic operation-failed
                        // string.
                        ToastManager.showApplicationToast(
                            result.message.ifBlank {
                                activity.getString(R.string.phone_home_box_app_lock_operation_failed)
                            },
                        )
                        // Restores the pre-tap state with all buttons enabled again.
                        bind(state, operatingTarget = null)
                    }
                }
            }
        }
    }
}
