/*
 * Switches the phone home screen's bottom tabs by putting one lazily created fragment per tab into
 * a single container view. Every public replace method follows the same order. It repaints the tab
 * bar so only the chosen icon and label look selected, commits a replace transaction, records the
 * tab index, and finally fires the matching PhoneTabbarFragmentEventObserver event. curIndex and
 * currentTab are the shared state that the query methods read.
 */
package com.renbenix.obtenix.phone.ui.tabbar

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.fragment.master.MasterSetting2Fragment
import com.renbenix.plugin.substitute.fragment.master.NewContactFragment
import com.renbenix.plugin.substitute.fragment.master.ServiceStaffFragment
import com.renbenix.plugin.substitute.fragment.sub.SubShop2
import com.renbenix.obtenix.cellphone.databinding.FragmentNewphonemainBinding
import com.renbenix.obtenix.kmp.app.android.context.ApplicationContext
import com.renbenix.obtenix.ui.fragment.BaseFragment

/**
 * 手机主界面底部Tab的Fragment切换辅助类
 */
class PhoneTabbarFragmentManager(private val fragmentManager: FragmentManager,
                                 private val containerViewId: Int,
                                 private val binding:FragmentNewphonemainBinding) {

    /**
     * Indices compared against curIndex. Contact is 0, which is also curIndex's starting value, so
     * the contact tab counts as current before any switch happens.
     */
    private val INDEX_SERVICE_STAFF = 1
    private val INDEX_SHOP = 2
    private val INDEX_SETTING = 3
    private var INDEX_CONTACT = 0

    private var curIndex = 0
    private var transaction: FragmentTransaction? = null
    /**
     * Holds the fragment last committed, and stays null until the first switch.
     */
    private var currentTab: BaseFragment? = null

    /**
     * Each tab fragment is built on first use and reused on later switches, so the same instance
     * lives as long as this manager.
     */
    val contactFragment: NewContactFragment by lazy { NewContactFragment() }

    @Deprecated("2024.6.13: 废弃移除服务人员工单有关的逻辑")
    val serviceStaffFragment: ServiceStaffFragment by lazy { ServiceStaffFragment() }

    private val shopFragment: SubShop2 by lazy { SubShop2() }

    private val settingFragment: MasterSetting2Fragment by lazy { MasterSetting2Fragment() }

    /**
     * Returns the fragment last passed to a replace. The transaction is committed asynchronously,
     * so this fragment may not be attached yet.
     */
    fun getCurrentTab(): BaseFragment? {
        return currentTab
    }

    fun isCurrentContactTab(): Boolean {
        return curIndex == INDEX_CONTACT
    }

    /**
     * 是否当前“设置”页面
     */
    fun isCurrentSettingTab(): Boolean {
        return curIndex == INDEX_SETTING
    }

    /**
     * 切换主界面到设置界面
     */
    fun replaceMainAreaWithSettingFragment() {
        // The event is triggered last, so observers already see the new curIndex and currentTab.
        updateMenuDisplay(binding.ivWd, R.drawable.wd2, binding.tvWd)
        replaceContainerFragmentProcedure(containerViewId, settingFragment)
        curIndex = INDEX_SETTING
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SETTING)
    }

    /**
     * 切换主界面到商店
     */
    fun replaceMainAreaWithShopFragment() {
        updateMenuDisplay(binding.ivSc, R.drawable.sc2, binding.tvSc)
        replaceContainerFragmentProcedure(containerViewId, shopFragment)
        curIndex = INDEX_SHOP
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SHOP)
    }

    /**
     * 切换主界面到服务人员
     */
    fun replaceMainAreaWithServiceStaffFragment() {
        updateMenuDisplay(binding.ivGd, R.drawable.gd2, binding.tvGd)
        replaceContainerFragmentProcedure(containerViewId, serviceStaffFragment)
        curIndex = INDEX_SERVICE_STAFF
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_SERVICE_STAFF)
    }

    /**
     * 切换主界面到通讯录
     */
    fun replaceMainAreaWithContactFragment() {
        updateMenuDisplay(binding.ivLxr, R.drawable.lxr2, binding.tvLxr)
        replaceContainerFragmentProcedure(containerViewId, contactFragment)
        curIndex = INDEX_CONTACT
        PhoneTabbarFragmentEventObserver.getInstance().trigger(PhoneTabbarFragmentEventType.REPLACE_CONTACT)
    }

    /**
     * Synchronized on the manager, so two switches cannot interleave between starting the
     * transaction and recording currentTab. replace removes whatever the container held before
     * adding the given fragment.
     */
    @Synchronized
    private fun replaceContainerFragmentProcedure(containerViewId: Int,
                                                  fragment: BaseFragment) {
        transaction = fragmentManager.beginTransaction()
        // The cast is needed because replace takes a Fragment, while the parameter is typed as
        // BaseFragment.
        transaction?.replace(containerViewId, fragment as Fragment)
        transaction?.commit()
        currentTab = fragment
    }

    /**
     * Resets all four tabs to their unselected look, then highlights only the chosen one with its
     * selected drawable and the primary colour. Null views are skipped.
     */
    private fun updateMenuDisplay(ivSelectedMenu: ImageView?, imageIdSelectedMenu: Int, tvSelectedMenu: TextView?) {
        resetMenuViewColor()
        ivSelectedMenu?.setImageResource(imageIdSelectedMenu)
        val context: Context = ApplicationContext.context
        tvSelectedMenu?.setTextColor(ContextCompat.getColor(context, R.color.phone_home_primary))
    }

    /**
     * Every tab icon and label is reset here, which guarantees exactly one highlighted tab after
     * updateMenuDisplay.
     */
    private fun resetMenuViewColor() {
        binding.ivLxr.setImageResource(R.drawable.lxr1)
        binding.ivGd.setImageResource(R.drawable.gd1)
        binding.ivSc.setImageResource(R.drawable.sc1)
        binding.ivWd.setImageResource(R.drawable.wd1)

        val context: Context = ApplicationContext.context
        binding.tvLxr.setTextColor(ContextCompat.getColor(context, R.color.phone_home_tab_unselected))
        binding.tvGd.setTextColor(ContextCompat.getColor(context, R.color.phone_home_tab_unselected))
        binding.tvSc.setTextColor(ContextCompat.getColor(context, R.color.phone_home_tab_unselected))
        binding.tvWd.setTextColor(ContextCompat.getColor(context, R.color.phone_home_tab_unselected))
    }
}
