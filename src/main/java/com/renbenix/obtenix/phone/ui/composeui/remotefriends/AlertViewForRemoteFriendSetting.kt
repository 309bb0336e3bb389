/*
 * Builds a sheet overlay that sits on top of an Activity's content view and draws its body with
 * Compose. Construction runs initData, initViews, init and initEvents in that order: the strings
 * become the mDatas item list, the layout is inflated into rootView with a margined content
 * container, and the enter and exit animations are loaded for the bottom gravity. show attaches
 * rootView and plays the enter animation. dismiss plays the exit animation, then removes rootView
 * and notifies the dismiss listener. The companion factories build a blank instance and replace
 * the container's content with a different Compose sheet.
 */
package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.alertview.AlertAnimateUtil
import com.renbenix.plugin.substitute.alertview.OnDismissListener
import com.renbenix.plugin.substitute.alertview.OnItemClickListener
import com.renbenix.plugin.substitute.fragment.master.ShareInviteViewModel
import com.renbenix.obtenix.kmp.common.userrelation.ManagementPermissionLevel

/**
 * The context must be an Activity, because initViews casts it to reach the window's content view.
 */
class AlertViewForRemoteFriendSetting(
    title: String?,
    msg: String?,
    cancel: String?,
    destructive: Array<String>?,
    others: Array<String>?,
    private val context: Context,
    @JvmField var onItemClickListener: OnItemClickListener?
) {

    /**
     * These fields are declared above the init block, so their initializers run first and initData
     * then fills them. Moving them below the init block would reset them to null after
     * construction.
     */
    private var title: String? = null
    private var msg: String? = null
    private var cancel: String? = null

    private var rootView: ViewGroup? = null
    private var decorView: ViewGroup? = null
    private var contentContainer: ViewGroup? = null

    private var mDestructive: List<String>? = null
    private var mOthers: List<String>? = null
    /**
     * Starts at full width, wrap-content height and bottom gravity. initViews adds the side and
     * bottom margins and assigns the params to the content container.
     */
    private val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)

    /**
     * The item list handed to the Compose sheet. Trimmed, non-blank destructive entries come
     * first, followed by every "others" entry as given.
     */
    private val mDatas = ArrayList<String>()
    private var gravity = Gravity.BOTTOM

    private var inAnim: Animation? = null
    private var outAnim: Animation? = null
    private var onDismissListener: OnDismissListener? = null
    /**
     * Blocks re-entry into dismiss from the start of the exit animation until the posted removal
     * has run.
     */
    private var isDismissing: Boolean = false
    private var isCancelable: Boolean = true

    /**
     * The order matters: initViews sets gravity, and init() reads gravity to pick the animation
     * resources.
     */
    init {
        initData(title, msg, cancel, destructive, others)
        initViews()
        init()
        initEvents()
    }

    /**
     *  初始化相关参数
     */
    protected fun initData(
        title: String?,
        msg: String?,
        cancel: String?,
        destructive: Array<String>?,
        others: Array<String>?
    ) {
        this.title = title
        this.msg = msg
        destructive?.let {
            // mDestructive keeps the untrimmed copies, and those are what Compose receives as
            // destructiveItems. Only mDatas gets the trimmed strings.
            mDestructive = it.clone().toMutableList()
            mDestructive?.forEach { item ->
                val str = item.trim { c -> c <= ' ' }
                if ("" != str) {
                    mDatas.add(str)
                }
            }

        }
        others?.let {
            mOthers = it.clone().toList()
            // Other items are appended without trimming or blank filtering, so their positions
            // follow the destructive items in mDatas.
            mDatas.addAll(it)
        }
        // When cancel is null the field stays null, and the Compose sheet receives a null
        // cancelText.
        cancel?.let {
            this.cancel = it
        }
    }

    protected fun initViews() {
        val inflater = LayoutInflater.from(context)
        decorView = (context as Activity).window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        // The layout is inflated against decorView only to resolve layout params. With
        // attachToRoot false it is not added here; show attaches it later.
        rootView = inflater.inflate(R.layout.layout_alertview, decorView, false) as ViewGroup
        rootView!!.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        val outmostContainer = rootView!!.findViewById<View>(R.id.v_alertview_bg)!!
        // A tap on the background dismisses the sheet only while isCancelable is true.
        // setCancelable changes that flag.
        outmostContainer.setOnClickListener {
            if (isCancelable) {
                dismiss()
            }
        }
        contentContainer = rootView!!.findViewById<View>(R.id.content_container) as ViewGroup

        params.gravity = Gravity.BOTTOM
        val internalPadding = context.resources.getDimensionPixelSize(R.dimen.margin_actionsheet_left_right)
        // Margins are left, top, right, bottom, so the sheet floats inset from the sides and the
        // bottom edge and has no top margin.
        params.setMargins(internalPadding, 0, internalPadding, internalPadding)
        contentContainer!!.layoutParams = params

        gravity = Gravity.BOTTOM
        initActionSheetViews(inflater)
    }

    /**
     * 初始化actionSheet视图 (使用Compose渲染)
     */
    protected fun initActionSheetViews(layoutInflater: LayoutInflater) {
        // The content lambda reads the fields when it composes. A row tap forwards its index to
        // onItemClickListener, and the cancel button sends CANCELPOSITION (-1). Both calls do
        // nothing when no listener is set.
        val composeView = ComposeView(context).apply {
            setContent {
                ActionSheetContent(
                    title = title,
                    msg = msg,
                    items = mDatas,
                    destructiveItems = mDestructive,
                    cancelText = cancel,
                    onItemClick = { index ->
                        onItemClickListener?.onItemClick(this@AlertViewForRemoteFriendSetting, index)
                    },
                    onCancelClick = {
                        onItemClickListener?.onItemClick(this@AlertViewForRemoteFriendSetting, CANCELPOSITION)
                    }
                )
            }
        }
        contentContainer?.addView(composeView)
    }

    protected fun init() {
        inAnim = getInAnimation()
        outAnim = getOutAnimation()
    }

    /**
     * The view is added before the animation starts, so the animation runs on a content container
     * that is already attached.
     */
    private fun onAttached(view: View?) {
        decorView!!.addView(view)
        contentContainer!!.startAnimation(inAnim)
    }

    fun show() {

        // Calling show while the sheet is attached does nothing, so rootView is never added twice.
        if (isShowing()) {
            return
        }
        onAttached(rootView)
    }

    fun isShowing(): Boolean {
        // Any view with this id under the content view counts, including one belonging to another
        // sheet of this kind.
        return decorView!!.findViewById<View>(R.id.outmost_container) != null
    }
    fun dismiss() {
        if (isDismissing) {
            return
        }

        // A new listener is installed on each dismiss and replaces the previous one on the shared
        // outAnim.
        outAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The removal is posted to the message loop so that it runs after the animation
                // callback returns, not inside it.
                decorView!!.post {
                    decorView!!.removeView(rootView)
                    // Clearing the flag only after removal lets the same instance be shown and
                    // dismissed again.
                    isDismissing = false
                    onDismissListener?.onDismiss(this@AlertViewForRemoteFriendSetting)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        contentContainer!!.startAnimation(outAnim)
        isDismissing = true
    }

    fun getInAnimation(): Animation {
        // AlertAnimateUtil picks the resource from the current gravity and a direction flag, where
        // true means entering.
        val res = AlertAnimateUtil.getAnimationResource(this.gravity, true)
        return AnimationUtils.loadAnimation(context, res)
    }

    fun getOutAnimation(): Animation {
        val res = AlertAnimateUtil.getAnimationResource(this.gravity, false)
        return AnimationUtils.loadAnimation(context, res)
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener?): AlertViewForRemoteFriendSetting {
        this.onDismissListener = onDismissListener
        return this
    }

    /**
     * Requires rootView's layout to contain outmost_container. Otherwise the non-null assertion
     * throws. Returns this so calls can be chained.
     */
    fun setCancelable(isCancelable: Boolean): AlertViewForRemoteFriendSetting {
        val outmostContainer = rootView!!.findViewById<View>(R.id.outmost_container)!!
        this.isCancelable = isCancelable
        if (isCancelable) {
            outmostContainer.setOnTouchListener(onCancelableTouchListener)
        } else {
            outmostContainer.setOnTouchListener(null)
        }
        return this
    }

    /**
     * 是否可以取消
     */
    private val onCancelableTouchListener = OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            // If this listener and the background click both fire for one tap, the second dismiss
            // call returns early because isDismissing is already true.
            dismiss()
        }
        // Returning false leaves the event unconsumed, so click handling on the same view still
        // receives it.
        false
    }

    /**
     * 事件在此初始化
     */
    protected fun initEvents() {}

    /**
     * 初始化增强型视图
     *
     * @param title 标题
     * @param items 增强型菜单项列表
     * @param cancelText 取消按钮文本
     * @param onCancel 取消回调
     */
    private fun initEnhancedViews(
        title: String?,
        items: List<EnhancedActionSheetItem>,
        cancelText: String?,
        onCancel: () -> Unit
    ) {
        val composeView = ComposeView(context).apply {
            setContent {
                // The two null arguments leave out the second and third sheet parameters. Only
                // title, items, cancel text and the cancel callback are supplied.
                EnhancedActionSheetContent(
                    title,
                    null,
                    null,
                    items,
                    cancelText,
                    onCancel
                )
            }
        }
        // Clears the default action sheet that the constructor added, so only this sheet is shown.
        contentContainer?.removeAllViews()
        contentContainer?.addView(composeView)
    }

    /**
     * 初始化增强型视图 (使用 ViewModel，支持 headerData)
     *
     * @param viewModel 分享邀请 ViewModel
     * @param title 标题
     * @param cancelText 取消按钮文本
     * @param onCancel 取消回调
     */
    private fun initEnhancedViewsWithViewModel(
        viewModel: ShareInviteViewModel,
        title: String,
        cancelText: String,
        onCancel: () -> Unit
    ) {
        val composeView = ComposeView(context).apply {
            setContent {
                // Both values are read on the ViewModel inside the composition, not captured when
                // the view is built.
                val items = viewModel.enhancedMenuItems
                val headerData = viewModel.headerData

                EnhancedActionSheetWithViewModelContent(
                    title = title,
                    headerData = headerData,
                    menuItems = items,
                    cancelText = cancelText,
                    onCancelClick = onCancel
                )
            }
        }
        contentContainer?.removeAllViews()
        contentContainer?.addView(composeView)
    }

    /**
     * 初始化管理权限等级面板 (使用 ViewModel)
     */
    private fun initManagementPermissionLevelViewsWithViewModel(
        viewModel: ShareInviteViewModel,
        title: String,
        onLevelClick: (ManagementPermissionLevel) -> Unit,
        onRemarkSave: (String) -> Unit,
        onDelete: () -> Unit
    ) {
        val composeView = ComposeView(context).apply {
            setContent {
                val state = viewModel.managementPermissionLevelState
                // Nothing is drawn while the ViewModel's state is null.
                state?.let { s ->
                    ManagementPermissionLevelSheetContent(
                        title = title,
                        state = s,
                        onLevelClick = onLevelClick,
                        onRemarkSave = onRemarkSave,
                        onDelete = onDelete
                    )
                }
            }
        }
        contentContainer?.removeAllViews()
        contentContainer?.addView(composeView)
    }

    companion object {
        /**
         * The index reported to onItemClickListener when the cancel button is tapped.
         */
        const val CANCELPOSITION = -1

        /**
         * 创建增强型 ActionSheet
         *
         * @param title 标题
         * @param items 增强型菜单项列表
         * @param cancelText 取消按钮文本
         * @param context 上下文
         * @param onCancel 取消回调
         * @return AlertViewForRemoteFriendSetting 实例
         */
        fun createEnhanced(
            title: String?,
            items: List<EnhancedActionSheetItem>,
            cancelText: String?,
            context: Context,
            onCancel: () -> Unit
        ): AlertViewForRemoteFriendSetting {
            // With all arguments null, initData leaves mDatas empty and no item listener is set.
            // The constructor's default sheet is then replaced by the next call.
            val alertView = AlertViewForRemoteFriendSetting(
                title = null,
                msg = null,
                cancel = null,
                destructive = null,
                others = null,
                context = context,
                onItemClickListener = null
            )
            // The caller still has to call show. The factory only prepares the view.
            alertView.initEnhancedViews(title, items, cancelText, onCancel)
            return alertView
        }

        /**
         * 创建增强型 ActionSheet (使用 ViewModel，支持 headerData)
         *
         * @param context 上下文
         * @param viewModel 分享邀请 ViewModel
         * @param title 标题
         * @param cancelText 取消按钮文本
         * @param onCancel 取消回调
         * @return AlertViewForRemoteFriendSetting 实例
         */
        fun createEnhancedWithViewModel(
            context: Context,
            viewModel: ShareInviteViewModel,
            title: String,
            cancelText: String,
            onCancel: () -> Unit
        ): AlertViewForRemoteFriendSetting {
            val alertView = AlertViewForRemoteFriendSetting(
                title = null,
                msg = null,
                cancel = null,
                destructive = null,
                others = null,
                context = context,
                onItemClickListener = null
            )
            // Replaces the default content with the ViewModel-driven sheet. Item taps are handled
            // inside that sheet, not through onItemClickListener.
            alertView.initEnhancedViewsWithViewModel(viewModel, title, cancelText, onCancel)
            return alertView
        }

        /**
         * 创建管理权限等级管理面板 (使用 ViewModel)
         *
         * @param context 上下文
         * @param viewModel 分享邀请 ViewModel
         * @param title 标题 (sheet 标题)
         * @param onLevelClick 权限等级点击回调
         * @param onRemarkSave 备注保存回调
         * @param onDelete 删除回调
         * @return AlertViewForRemoteFriendSetting 实例
         */
        fun createManagementPermissionLevelWithViewModel(
            context: Context,
            viewModel: ShareInviteViewModel,
            title: String,
            onLevelClick: (ManagementPermissionLevel) -> Unit,
            onRemarkSave: (String) -> Unit,
            onDelete: () -> Unit
        ): AlertViewForRemoteFriendSetting {
            val alertView = AlertViewForRemoteFriendSetting(
                title = null,
                msg = null,
                cancel = null,
                destructive = null,
                others = null,
                context = context,
                onItemClickListener = null
            )
            // The level, remark and delete callbacks go straight to the Compose content.
            // Dismissing after these actions is left to the caller.
            alertView.initManagementPermissionLevelViewsWithViewModel(viewModel, title, onLevelClick, onRemarkSave, onDelete)
            return alertView
        }
    }
}
