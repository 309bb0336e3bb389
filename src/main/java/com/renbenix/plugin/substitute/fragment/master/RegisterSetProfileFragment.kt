package com.renbenix.plugin.substitute.fragment.master

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renbenix.obtenix.cellphone.databinding.FragmentRegisterSetProfileBinding
import com.renbenix.obtenix.log.Logger
import com.renbenix.obtenix.ui.fragment.BaseFragment
import com.renbenix.plugin.substitute.fragment.base.UserInfoFragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController

/**
 * 注册并登录后的引导页：提示设置头像和昵称。
 * Opened by PhoneNavigationOpenHelper.fragmentJumpAfterRegisterLoginSuccess in place of the main
 * page. Both ways out leave the main page at the bottom of the stack: "set profile" opens the
 * profile page (UserInfoFragment) on top of it, "skip" stops at it.
 */
class RegisterSetProfileFragment : BaseFragment() {
    private var _binding: FragmentRegisterSetProfileBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRegisterSetProfileBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.btnSetProfile.setOnClickListener {
            Logger.info("register set profile: open user info")
            openMainPage()
            MasterFragmentController.chgFragment(UserInfoFragment::class.java)
        }
        binding.tvSkipProfile.setOnClickListener {
            Logger.info("register set profile: skip")
            openMainPage()
        }
    }

    /** This guide page is replaced by the main page, so back from the profile page lands there. */
    private fun openMainPage() {
        MasterFragmentController.removeAll()
        MasterFragmentController.chgFragment(NewPhoneMainFragment::class.java)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
