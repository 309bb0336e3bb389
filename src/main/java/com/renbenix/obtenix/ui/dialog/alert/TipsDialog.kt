/*
 * A dialog fragment that shows a title, a detail text and one button that dismisses it. The title
 * and detail reach it through the arguments bundle built by newInstance and are read in initView.
 * The button text and left detail alignment can be set before or after the views exist: each
 * setter stores its value, updates the view if it is already there, and initView applies the
 * stored value again. The stored values are applied only when arguments are present, which
 * newInstance always provides.
 */
package com.renbenix.obtenix.ui.dialog.alert

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.dialog.base.BaseDialogFragment

class TipsDialog : BaseDialogFragment() {

    var mTipsTitle: TextView? = null
    var mTipsDetail: TextView? = null
    var mSure: Button? = null
    private var mTitle: String? = null
    private var mDetail: String? = null

    private var okBtnText: String? = null
    private var isDetailGravityLeft = false
    override fun getLayoutId(): Int {
       return R.layout.dialog_tips
    }

    override fun initView() {
        // The three views are looked up here, so they stay null until initView runs; the setters
        // below use safe calls for that reason.
        mTipsTitle = layout_2.findViewById(R.id.tips_title)
        mTipsDetail = layout_2.findViewById(R.id.tips_detail)
        mSure = layout_2.findViewById(R.id.btn_sure)

        mSure!!.setOnClickListener { v: View -> sure() }

        val args = arguments
        if (args != null) {
            // newInstance stores a null title as a null value, and getString then returns the
            // default, so TipsDialog.newInstance(null, "x") shows the R.string.title text.
            mTitle = args.getString(TIPS_TITLE_KEY, getString(R.string.title))
            mDetail = args.getString(TIPS_DETAIL_KEY, getString(R.string.content))

            mTipsTitle!!.text = mTitle
            mTipsDetail!!.text = mDetail
            if (isDetailGravityLeft) {
                mTipsDetail!!.gravity = Gravity.LEFT
            }

            // This replays a button text given before initView, when mSure was still null and only
            // the field was stored.
            if (!TextUtils.isEmpty(okBtnText)) {
                setOkBtnText(okBtnText)
            }
        }
    }

    private fun sure() {
        dismiss()
    }

    fun setOkBtnText(okBtnText: String?) {
        mSure?.text = okBtnText
        this.okBtnText = okBtnText
    }

    /**
     * If the views do not exist yet, only the flag is set, and initView applies the alignment
     * later.
     */
    fun setDetailGravityLeft() {
            isDetailGravityLeft = true
            mTipsDetail?.gravity = Gravity.LEFT

    }

    companion object {
        const val TIPS_TITLE_KEY = "title"
        const val TIPS_DETAIL_KEY = "detail"

        fun newInstance(title: String?, detail: String?): TipsDialog {
            val args = Bundle()
            args.putString(TIPS_TITLE_KEY, title)
            args.putString(TIPS_DETAIL_KEY, detail)
            val fragment = TipsDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
