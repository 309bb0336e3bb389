/*
 * A non-cancelable dialog with a content text, a "prevent" button and an "allow" button, plus a
 * countdown that picks prevent by itself when it runs out. A subclass supplies the ViewBinding and
 * a delegate that exposes the three TextViews, so this class can work with any layout that has
 * them. onCreate inflates the binding, builds the delegate, fills the texts, wires the clicks and
 * starts the timer. Each path, whether a click or a timeout, calls the listener first and then
 * dismisses. onStop cancels the timer.
 */
package com.renbenix.obtenix.ui.dialog.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting
import com.renbenix.obtenix.ui.dialog.DialogHelper

abstract class AbstractTimeOutButtonDialog<VB : ViewBinding>(
    myContext: Context,
    private val contentStr: String,
    preventText: String?,
    allowText: String?,
    countSeconds: Long
) : BaseDialog(myContext, R.style.MyDialog) {

    private val preventText: String
    private val allowText: String
    private val countSeconds: Long

    private var tvPrevent: TextView? = null
    private var tvAllow: TextView? = null

    private var onTimeoutTipDialogListener: OnTimeoutTipDialogListener? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Together with contentFontSize, this takes effect only if setContentFontSize is called before
     * onCreate, because onCreate is the only place that reads it.
     */
    private var contentFontUnit: Int = TypedValue.COMPLEX_UNIT_SP
    var contentFontSize: Float = 0.0f

    /**
     * 只显示倒计时按钮
     */
    private var isShowOnlyOneCountDownButton = false  // 是否只显示一个倒计时按钮



    // 需要子类提供 ViewBinding inflation
    abstract fun inflateViewBinding(context: Context): VB
    abstract fun createBindingDelegate():ITimeOutDialogBindingDelegate
    protected lateinit var bindingDelegate: ITimeOutDialogBindingDelegate
    protected lateinit var binding: VB

    init {
        // 处理文字和秒数的默认值
        this.preventText = preventText ?: StringsValue.getStringByID(R.string.bind_prevent)
        this.allowText = allowText ?: StringsValue.getStringByID(R.string.bind_allow)
        // A zero or negative count falls back to 120, so passing 0 gives a 120 000 ms countdown.
        this.countSeconds = if (countSeconds <= 0) 120 else countSeconds
    }
    fun setContentFontSize(fontUnit: Int,contentFontSize: Float) {
        this.contentFontUnit = fontUnit
        this.contentFontSize = contentFontSize
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 1. 使用抽象方法获取 ViewBinding
        binding = inflateViewBinding(context)
        // binding must be assigned first, because delegate getters may read the lateinit binding,
        // which throws if it has not been set.
        bindingDelegate = createBindingDelegate()
        setContentView(binding.root)


        // 2. 通过 bindingDelegate 初始化控件
        bindingDelegate.dialogContent.text = contentStr
        // The default 0.0 fails this check, so the layout's own size stays unless a positive size
        // was set.
        if (contentFontSize>0.1) {
            bindingDelegate.dialogContent.setTextSize(contentFontUnit, contentFontSize)

        }
        setCancelable(false)

        // 3. 初始化按钮和文本
        tvPrevent = bindingDelegate.bindPrevent
        tvAllow = bindingDelegate.bindAllow

        // In portrait both buttons are given the pixel size of R.dimen.sp_12. In landscape they
        // keep the layout's size.
        if (!ScreenOrientationSetting.isLandscape()) {
            val fontTextSize = context.resources.getDimensionPixelSize(R.dimen.sp_12)
            tvPrevent!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontTextSize.toFloat())
            tvAllow!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontTextSize.toFloat())
        }
        tvPrevent!!.text = preventText
        tvAllow!!.text = allowText



        // 4. 设置点击监听器
        tvPrevent!!.setOnClickListener {
            onTimeoutTipDialogListener?.onPrevent()
            dismiss()
        }
        tvAllow!!.setOnClickListener {
            onTimeoutTipDialogListener?.onAllow()
            dismiss()
        }

        // 5. 更新按钮可见性
        updateButtonVisibility()

        // 6. 启动倒计时
        val countDownInMillis = this.countSeconds * 1000
        // Each tick rewrites the prevent label with the whole seconds left, truncated; for
        // example, 5400 ms left shows "text(5)".
        countDownTimer = object : CountDownTimer(countDownInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvPrevent?.text = "${preventText}(${(millisUntilFinished / 1000).toInt()})"
            }

            // Running out of time is reported as onPrevent, the same as tapping prevent.
            override fun onFinish() {
                onTimeoutTipDialogListener?.onPrevent()
                dismiss()
            }
        }.start()
    }

    override fun show() {
        super.show()
        DialogHelper.setDialogExtendToFull(context, this)
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops a timer that is still running from later firing onFinish and
        // calling the listener after the dialog has stopped.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun setOnTimeoutTipDialogListener(listener: OnTimeoutTipDialogListener?) {
        this.onTimeoutTipDialogListener = listener
    }

    /**
     * Called before onCreate, tvAllow is still null and nothing changes yet;
     * updateButtonVisibility in onCreate applies the flag then.
     */
    fun setShowOnlyOneCountDownButton(showOnlyOneCountDownButton: Boolean) {
        this.isShowOnlyOneCountDownButton = showOnlyOneCountDownButton
        updateButtonVisibility()
    }

    private fun updateButtonVisibility() {
        tvAllow?.let {
            it.visibility = if (isShowOnlyOneCountDownButton) View.GONE else View.VISIBLE
        }
    }
}
