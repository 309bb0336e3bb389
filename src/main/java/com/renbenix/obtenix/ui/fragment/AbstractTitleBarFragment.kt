/*
 * Base fragment for screens with a title bar. After the view is created, it finds the title, the
 * "more" icon, the "more" text and the back views, and wires their clicks to overridable hooks.
 * Two flags record which "more" controls should be visible. refreshMoreAreaShow only ever turns
 * controls visible, while the hide methods set GONE without clearing the flags. Back navigation is
 * handed to whatever TitleNavigationFactory supplies.
 */
package com.renbenix.obtenix.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.publiclibrary.R
import com.renbenix.obtenix.ui.navigation.TitleNavigationFactory

abstract class AbstractTitleBarFragment : BaseControllerFragment() {

    protected var mTitle: TextView? = null
    protected var mMore: ImageView? = null
    protected var mMoreText: TextView? = null
    protected var mBack: ImageView? = null
    /**
     * Once true, refreshMoreAreaShow keeps re-showing the icon. Nothing in this class sets it back
     * to false.
     */
    protected var isShowMoreBtn: Boolean = false
    protected var isShowMoreTextBtn: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super, so the base touch consumer is already in place and the view tree
        // exists for the lookups.
        commonInitTitleBarProcedure(view)
    }

    /**
     * A null layout does nothing. Any id missing from the layout leaves its field null, and the
     * safe calls below then skip it.
     */
    protected open fun commonInitTitleBarProcedure(mLayout: View?) {
        mLayout?.run {
            mTitle = findViewById(R.id.tv_title_bar_title)
            mMore = findViewById(R.id.iv_title_bar_more)
            mMoreText = findViewById(R.id.tv_title_bar_more)
            mBack = findViewById(R.id.iv_title_bar_back)

            mTitle?.setOnClickListener {
                clickTitle()
            }
            mMore?.setOnClickListener {
                clickMoreBtn()
            }
            mMoreText?.setOnClickListener {
                clickMoreTextBtn()
            }
            mBack?.setOnClickListener {
                titleBack()
            }

            // The light scheme only recolors the title and "more" text to black. The icons and the
            // default colors stay as the layout sets them.
            if (isTitleLightColorScheme()) {
                mTitle?.setTextColor(Color.BLACK)
                mMoreText?.setTextColor(Color.BLACK)
            }
        }
    }

    protected open fun setMoreButtonIcon(iconId: Int) {
        mMore?.setImageResource(iconId)
    }

    protected open fun hideMoreButton() {
        mMore?.visibility = View.GONE
    }

    /**
     * The flag is set before the refresh because refreshMoreAreaShow shows only what the flags
     * allow.
     */
    protected open fun showMoreButton() {
        isShowMoreBtn = true
        refreshMoreAreaShow()
    }

    protected open fun setTitle(stringId: Int) {
        mTitle?.setText(stringId)
    }

    protected open fun setTitle(title: String?) {
        mTitle?.text = title
    }

    protected open fun setMoreButtonText(title: String?) {
        mMoreText?.text = title
    }

    /**
     * This never hides anything. For example, after hideMoreArea, calling showMoreButton also
     * brings back the text button if isShowMoreTextBtn was already true.
     */
    protected open fun refreshMoreAreaShow() {
        if (isShowMoreBtn) {
            mMore?.run {
                if (visibility != View.VISIBLE) {
                    visibility = View.VISIBLE
                }
            }
        }
        if (isShowMoreTextBtn) {
            mMoreText?.run {
                if (visibility == View.VISIBLE) {
                    return
                } else {
                    visibility = View.VISIBLE
                }
            }
        }
    }

    protected open fun hideMoreArea() {
        hideMoreButton()
        hideMoreTextButton()
    }

    protected open fun setMoreButtonText(stringId: Int) {
        mMoreText?.setText(stringId)
    }

    /**
     * This changes only visibility and leaves isShowMoreTextBtn as it is, so a later refresh can
     * show the button again.
     */
    protected open fun hideMoreTextButton() {
        if (mMoreText?.visibility == View.GONE) {
            return
        }
        mMoreText?.visibility = View.GONE
    }

    protected open fun showMoreTextButton() {
        isShowMoreTextBtn = true
        refreshMoreAreaShow()
    }

    /**
     * If the factory returns no navigation, pressing back only writes a debug log and does not
     * leave the screen.
     */
    protected open fun titleBack() {
        val titleNavigation = TitleNavigationFactory.getTitleNavigation()
        if (titleNavigation != null) {
            titleNavigation.handleTitleBack(this)
        } else {
            Logger.debug("title navigation empty")
        }
    }

    /**
     * The default click hooks only log. Subclasses override them to act.
     */
    protected open fun clickMoreBtn() {
        Logger.debug("click more btn")
    }

    protected open fun clickMoreTextBtn() {
        Logger.debug("click more text btn")
    }

    protected open fun clickTitle() {
        Logger.debug("click title")
    }

    /**
     * Subclasses return true to get black title and "more" text.
     */
    protected open fun isTitleLightColorScheme(): Boolean = false
}
