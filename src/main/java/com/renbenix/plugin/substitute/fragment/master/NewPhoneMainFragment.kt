package com.renbenix.plugin.substitute.fragment.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.renbenix.changjingmao.phone.R
import com.renbenix.common.bean.FriendInfo
import com.renbenix.obtenix.cellphone.databinding.FragmentNewphonemainBinding
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.phone.ui.contact.ContactFunctionController
import com.renbenix.obtenix.phone.ui.tabbar.PhoneTabbarFragmentManager
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.obtenix.ui.fragment.ILegacyFragmentShowHide
import com.renbenix.obtenix.userrelation.contactrefresh.ContactRefresherFactory

/**
 * 手机主界面：底部Tab（通讯录、商城、我的）切换 main_fl 中的页面，首次进入显示通讯录。
 * The contacts tab (NewContactFragment) hands photo sending to this page, which holds the photo
 * picker; the unread badge on the contacts tab is set from there too.
 */
class NewPhoneMainFragment : BaseFragment(), ILegacyFragmentShowHide {
    private var _binding: FragmentNewphonemainBinding? = null
    private var tabbarManager: PhoneTabbarFragmentManager? = null
    private val contactFunctionController = ContactFunctionController()

    /** Registered before STARTED, as launchers must be; the picker allows at most 9 items. */
    private val sendPhotoPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia(9)) { uris ->
            contactFunctionController.onPhotoPickerResult(childFragmentManager, uris)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentNewphonemainBinding.inflate(inflater, container, false)
        _binding = binding
        tabbarManager = PhoneTabbarFragmentManager(childFragmentManager, R.id.main_fl, binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        val manager = tabbarManager ?: return
        binding.llLxr.setOnClickListener { manager.replaceMainAreaWithContactFragment() }
        binding.llSc.setOnClickListener { manager.replaceMainAreaWithShopFragment() }
        binding.llWd.setOnClickListener { manager.replaceMainAreaWithSettingFragment() }
        // 2024.6.13: 服务人员工单Tab已废弃，不再显示
        binding.llGd.visibility = View.GONE
        binding.tvUnreadTolNum.visibility = View.GONE
        manager.replaceMainAreaWithContactFragment()
    }

    /** The contacts tab asks this page to pick and send photos to the friend. */
    fun requestSendPhotoFromContact(friendInfo: FriendInfo, isExperience: Boolean) {
        contactFunctionController.sendPhoto(activity, friendInfo, isExperience, sendPhotoPickerLauncher)
    }

    /** Unread messages and friend requests, shown as a badge on the contacts tab. */
    fun changeUnReadView(count: Int) {
        val badge = _binding?.tvUnreadTolNum ?: return
        if (count > 0) {
            badge.text = if (count > 99) "99+" else count.toString()
            badge.visibility = View.VISIBLE
        } else {
            badge.visibility = View.GONE
        }
    }

    /**
     * A device just bound shows on the contact list: the flag is consumed by the contact refresh,
     * which then selects the friend whose topic is "bindTopic".
     */
    fun showNewBindFriend() {
        SdkInterfaceManager.getHostApplicationItf().globalMap["showNewBindFriend"] = "1"
        val refresher = ContactRefresherFactory.getInstance().contactRefresher
        if (refresher == null) {
            Logger.error("showNewBindFriend, contact refresher null")
            return
        }
        refresher.refreshContactLikeListSoftly()
    }

    /** The work order lists refresh only while the (deprecated) service staff tab is shown. */
    fun refreshOrders() {
        (tabbarManager?.getCurrentTab() as? ServiceStaffFragment)?.refreshOrders()
    }

    fun refreshNewOrders() {
        (tabbarManager?.getCurrentTab() as? ServiceStaffFragment)?.refreshNewOrders()
    }

    /** The chosen goods and services list of the service staff tab. */
    fun refreshAGOList() {
        (tabbarManager?.getCurrentTab() as? ServiceStaffFragment)?.refreshSel()
    }

    /** MasterFragmentController shows and hides this page; its current tab hears it. */
    override fun onChgFragmentShow(extraParam: Any?) {
        (tabbarManager?.getCurrentTab() as? ILegacyFragmentShowHide)?.onChgFragmentShow(extraParam)
    }

    override fun onChgFragmentHide(extraParam: Any?) {
        (tabbarManager?.getCurrentTab() as? ILegacyFragmentShowHide)?.onChgFragmentHide(extraParam)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        contactFunctionController.dismissMessageActionSheet()
        tabbarManager = null
        _binding = null
    }
}
