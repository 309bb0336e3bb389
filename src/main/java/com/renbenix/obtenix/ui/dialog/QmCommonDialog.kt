/*
 * Builds a confirm-style dialog fragment with a title, content text, a positive button and an
 * optional negative button. Callers create it with newInstance and set texts and click behaviours
 * through the setters. When initView runs, it copies the stored values into the views found in the
 * dialog_common layout. Each button runs its IClickBehavior, if one is set, and then dismisses the
 * fragment. Only contentFontSize is applied to views after initView; the other setters just store
 * values that the next initView reads.
 */
package com.renbenix.obtenix.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior

/**
 * @desc 单独提供的 commondialog
 */
class QmCommonDialog : BaseDialogFragment() {

    /**
     * Title and content can come from the setters or from the arguments bundle; a setter value
     * wins because initView reads the bundle only for fields that are still null.
     */
    private var mContent: String? = null
    private var mTitle: String? = null

    private var mPositiveText: String? = null
    private var mNegativeText: String? = null

    private var mPositiveBehavior: IClickBehavior? = null
    private var mNegativeBehavior: IClickBehavior? = null

    /**
     * These views stay null until initView runs.
     */
    protected var mTitleView: TextView? = null
    protected var mContentView: TextView? = null
    protected var mNegativeButton: Button? = null
    protected var mPositiveButton: Button? = null
    protected var mDividerHorizontal: View? = null

    /**
     * Text size in sp for the content view; values of 0.1 or below, including the default 0, keep
     * the layout's size. Setting it posts the update to the UI thread, so it works from any thread
     * and also after the dialog is shown.
     */
    var contentFontSize = 0f
        set(value) {
            field = value
            ApplicationContext.runOnUiThread {
                updateContentDisplay()
            }
        }


    override fun getLayoutId(): Int {
        return R.layout.dialog_common
    }

    override fun initView() {
        mTitleView = layout_2.findViewById(R.id.dialog_title)
        mContentView = layout_2.findViewById(R.id.dialog_content)
        mDividerHorizontal = layout_2.findViewById(R.id.divider_horizontal)
        mPositiveButton = layout_2.findViewById(R.id.dialog_positiveButton)
        mNegativeButton = layout_2.findViewById(R.id.dialog_negativeButton)
        mPositiveButton?.setOnClickListener { onPositive() }
        mNegativeButton?.setOnClickListener { onNegative() }

        // The negative button and its divider start hidden and are shown below only when negative
        // text was set; the positive button stays visible.
        hideNegativeButton()

        // For example, newInstance("A", "B") followed by setTitle("C") shows title C with content
        // B.
        arguments?.let {
            if (mTitle == null) mTitle = it.getString(DIALOG_TITLE)
            if (mContent == null) mContent = it.getString(DIALOG_CONTENT)
        }

        if (mTitle != null) {
            mTitleView?.let {
                mTitleView?.setText(mTitle)
            }
        }

        if (mPositiveText != null) {
            mPositiveButton?.let {
                mPositiveButton?.setText(mPositiveText)
            }
        }


        if (mNegativeText != null) {
            mNegativeButton?.let {
                mNegativeButton?.setText(mNegativeText)
            }
            showNegativeButton()
        }

        if (mContent != null) {
            if (mContentView != null) {
                mContentView?.setText(mContent)
            }

            // contentFontSize is applied here too, for the case where it was set before the
            // content view existed.
            updateContentDisplay()
        }
    }

    private fun updateContentDisplay() {
        // Comparing against 0.1 rather than 0 treats the default and near-zero sizes as unset.
        if (contentFontSize > 0.1) {
            mContentView?.apply {
                setTextSize(contentFontSize)
            }
        }
    }

    /**
     * If the behaviour throws, dismiss() is never reached.
     */
    protected fun onPositive() {
        if (mPositiveBehavior != null) {
            mPositiveBehavior?.onClick()
        }
        this.dismiss()
    }

    protected fun onNegative() {
        if (mNegativeBehavior != null) {
            mNegativeBehavior?.onClick()
        }
        this.dismiss()
    }

    /**
     * A null argument keeps the current positive text, whereas setNegativeText accepts null and
     * leaves the negative button hidden on the next initView.
     */
    fun setPositiveText(positiveText: String?) {
        positiveText?.let {
            mPositiveText = positiveText
        }
    }

    fun setNegativeText(negativeText: String?) {
        mNegativeText = negativeText
    }

    fun setTitle(title: String?) {
        mTitle = title
    }

    fun setContent(content: String?) {
        mContent = content
    }

    /**
     * This must be called after initView, because both views are null before then and the !! would
     * throw.
     */
    fun hideNegativeButton() {
        mNegativeButton!!.visibility = View.GONE
        mDividerHorizontal!!.visibility = View.GONE
    }

    fun showNegativeButton() {
        mNegativeButton!!.visibility = View.VISIBLE
        mDividerHorizontal!!.visibility = View.VISIBLE
    }

    fun setPositiveBehavior(positiveBehavior: IClickBehavior?) {
        mPositiveBehavior = positiveBehavior
    }

    fun setNegativeBehavior(negativeBehavior: IClickBehavior?) {
        mNegativeBehavior = negativeBehavior
    }


    companion object {

        const val DIALOG_TITLE: String = "dialog_title"
        const val DIALOG_CONTENT: String = "dialog_content"

        /**
         * Creates the dialog with an empty arguments bundle, so the title and content come only
         * from the setters.
         */
        @JvmStatic
        fun newInstance(): QmCommonDialog {
            val bundle = Bundle()
            val dialog: QmCommonDialog = QmCommonDialog()
            dialog.setArguments(bundle)
            return dialog
        }

        /**
         * A null title or content is stored as null in the bundle, and that view keeps its layout
         * text unless a setter supplies one.
         */
        fun newInstance(title: String?, content: String?): QmCommonDialog {
            val bundle = Bundle()
            bundle.putString(DIALOG_TITLE, title)
            bundle.putString(DIALOG_CONTENT, content)
            val dialog: QmCommonDialog = QmCommonDialog()
            dialog.setArguments(bundle)
            return dialog
        }
    }
}
