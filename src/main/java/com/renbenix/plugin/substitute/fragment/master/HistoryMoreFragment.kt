package com.renbenix.plugin.substitute.fragment.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.application.StringsValue
import com.renbenix.obtenix.cellphone.databinding.FragmentMasterHistoryMoreBinding
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.ChatHistoryManager
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.onlinestatus.OnlineStatusManager
import com.renbenix.obtenix.client.bothdeviceandphone.ui.fragment.BaseFriendFragment
import com.renbenix.obtenix.context.AppUserContext
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.dialog.confirm.ConfirmDialogHelper
import com.renbenix.obtenix.ui.toast.ToastManager
import com.renbenix.obtenix.userrelation.UIFriendManager

/**
 * The "more" page of a contact's history: the contact's name and online state, the device's
 * remote settings and deleting all call records with this contact.
 */
class HistoryMoreFragment : BaseFriendFragment() {

    private var _binding: FragmentMasterHistoryMoreBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMasterHistoryMoreBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.ivBack.setOnClickListener { MasterFragmentController.chgFragmentBack() }
        binding.tvBack.setOnClickListener { MasterFragmentController.chgFragmentBack() }

        val name = UIFriendManager.getFriendDisplayName(friendInfo)
        binding.tvHistoryMoreDeviceName.text = name
        binding.tvMasterHistoryMoreName.text = name
        binding.tvHistoryMoreOnlineStatus.text = StringsValue.getStringByID(
            if (OnlineStatusManager.isFriendOnline(friendInfo.friend_id)) R.string.online else R.string.offline
        )

        binding.rlMasterHistoryMoreRemotesetting.setOnClickListener {
            MasterFragmentController.chgFragment(
                RemoteSettingFragment::class.java,
                buildBundle(friendInfo.friend_id)
            )
        }
        binding.rlHistoryDeleteAllRecords.setOnClickListener { confirmDeleteAllRecords() }
    }

    private fun confirmDeleteAllRecords() {
        val hostActivity = activity as? AppCompatActivity ?: return
        ConfirmDialogHelper()
            .buildConfirmDialog(
                StringsValue.getStringByID(R.string.history_delete_all_confirm_title),
                StringsValue.getStringByID(R.string.history_delete_all_confirm_tip),
                StringsValue.getStringByID(R.string.delete),
                StringsValue.getStringByID(R.string.cancel_),
                { deleteAllRecords() },
                { }
            )
            .show(hostActivity.supportFragmentManager, "history_delete_all_confirm")
    }

    private fun deleteAllRecords() {
        // History is stored per user_tel, so nothing can be deleted without it.
        val me = AppUserContext.getUserMe()?.user_tel ?: ""
        val deleted = me.isNotEmpty() && ChatHistoryManager.deleteAllHistoryForUser(
            requireContext(), me, friendInfo.friend_id.toString()
        )
        Logger.info("delete all history result=$deleted, contactId=${friendInfo.friend_id}")
        ToastManager.showApplicationToast(
            StringsValue.getStringByID(if (deleted) R.string.history_delete_success else R.string.history_delete_fail)
        )
    }
}
