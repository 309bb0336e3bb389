/*
 * Swaps the phone main screen's content container between four tab fragments and keeps the bottom
 * tab bar highlight in step with it. Each public replace method runs the same steps in order:
 * reset all four tab icons and labels, highlight the chosen tab, replace the container's fragment
 * through a new transaction, record the tab index, then trigger the matching
 * PhoneTabbarFragmentEventObserver event. Each tab's fragment is created lazily on first use, and
 * that same instance is put back on later switches. The recorded index backs the read-only tab
 * queries at the end.
 */
package com.renbenix.obtenix.ui.tabbar

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.fragment.master.MasterSetting2Fragment
import com.renbenix.plugin.substitute.fragment.master.NewContactFragment
import com.renbenix.plugin.substitute.fragment.master.ServiceStaffFragment
import com.renbenix.plugin.substitute.fragment.sub.SubShop2
import com.renbenix.obtenix.cellphone.databinding.FragmentNewphonemainBinding
import com.renbenix.obtenix.context.ApplicationContext
import com.renbenix.obtenix.ui.fragment.BaseFragment

/**
 * @description:
 * 手机界面底部导航栏Fragment的主要显示区域切换的通用处理类
 *
 */
class PhoneTabbarFragmentManager(private val fragmentManager: FragmentManager, private val containerViewId: Int,
                                 private val binding: FragmentNewphonemainBinding) {
    /**
     * A new transaction is begun for every switch, because a committed FragmentTransaction cannot
     * be committed again.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Null until the first switch, then the fragment most recently passed to the container.
     */
    var currentTab: BaseFragment? = null
        private set
    /**
     * Starting at 0 means the contact tab counts as current before any replace method has run.
     */
    private var curIndex = 0 //0联系人（默认）， 1工单 ， 2商城， 3我
    private var INDEX_CONTACT = 0
    private val INDEX_SERVICE_STAFF = 1
    private val INDEX_SHOP = 2
    private val INDEX_SETTING = 3
    /**
     * The first access creates the fragment, and each later switch to this tab reuses that object.
     */
    val detection1: NewContactFragment by lazy {  NewContactFragment() }
    @Deprecated("2024.6.13: 废弃移除服务人员工单有关的逻辑")
    val detection2 by lazy { ServiceStaffFragment() }
    private val detection3 by lazy {  SubShop2() }
    private val detection4 by lazy {  MasterSetting2Fragment() }

    /**
     * curIndex is set before the event is triggered, and after the highlight and replace steps.
     */
    fun replaceMainAreaWithSettingFragment() {
        updateMenuDisplay(binding.ivWd, R.drawable.wd2, binding.tvWd)
        replaceContainerFragmentProcedure(containerViewId, detection4)
        curIndex = INDEX_SETTING
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SETTING)
    }

    fun replaceMainAreaWithShopFragment() {
        updateMenuDisplay(binding.ivSc, R.drawable.sc2, binding.tvSc)
        replaceContainerFragmentProcedure(containerViewId, detection3)
        curIndex = INDEX_SHOP
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SHOP)
    }

    fun replaceMainAreaWithServiceStaffFragment() {
        updateMenuDisplay(binding.ivGd, R.drawable.gd2, binding.tvGd)
        replaceContainerFragmentProcedure(containerViewId, detection2)
        curIndex = INDEX_SERVICE_STAFF
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SERVICE_STAFF)
    }

    fun replaceMainAreaWithContactFragment() {
        updateMenuDisplay(binding.ivLxr, R.drawable.lxr2, binding.tvLxr)
        replaceContainerFragmentProcedure(containerViewId, detection1)
        curIndex = INDEX_CONTACT
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_CONTACT)
    }

    /**
     * Synchronized, so two switches on this manager cannot interleave between begin and commit on
     * the shared transaction field. commit() only schedules the change, so currentTab is updated
     * before the fragment is attached.
     */
    @Synchronized
    private fun replaceContainerFragmentProcedure(containerViewId: Int, fragment: BaseFragment) {
        transaction = fragmentManager.beginTransaction()
        transaction?.replace(containerViewId, fragment)
        transaction?.commit()
        currentTab = fragment
    }

    /**
     * A null view is skipped, but the reset still clears all four tabs, so that tab ends up
     * unhighlighted.
     */
    private fun updateMenuDisplay(ivSelectedMenu: ImageView?, imageIdSelectedMenu: Int, tvSelectedMenu: TextView?) {
        resetMenuViewColor()
        ivSelectedMenu?.setImageResource(imageIdSelectedMenu)
        // The selected label takes a fixed hex color, while unselected labels take a color
        // resource.
        tvSelectedMenu?.setTextColor(Color.parseColor("#e32832"))
    }

    /**
     * Colors are resolved through ApplicationContext.getContext(), not through a fragment's
     * context.
     */
    private fun resetMenuViewColor() {
        binding.ivLxr.setImageResource(R.drawable.lxr1)
        binding.ivGd.setImageResource(R.drawable.gd1)
        binding.ivSc.setImageResource(R.drawable.sc1)
        binding.ivWd.setImageResource(R.drawable.wd1)
        val context = ApplicationContext.getContext()
        binding.tvLxr.setTextColor(ContextCompat.getColor(context, R.color.phone_tab_bar_text_color))
        binding.tvGd.setTextColor(ContextCompat.getColor(context, R.color.phone_tab_bar_text_color))
        binding.tvSc.setTextColor(ContextCompat.getColor(context, R.color.phone_tab_bar_text_color))
        binding.tvWd.setTextColor(ContextCompat.getColor(context, R.color.phone_tab_bar_text_color))
    }

    /**
     * True before any switch, because curIndex starts equal to INDEX_CONTACT.
     */
    val isCurrentContactTab: Boolean
        get() = curIndex == INDEX_CONTACT
    val isCurrentSettingTab: Boolean
        get() = curIndex == INDEX_SETTING
}
