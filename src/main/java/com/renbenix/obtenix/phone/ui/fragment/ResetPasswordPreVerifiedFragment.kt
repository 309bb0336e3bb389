/*
 * Hosts the Compose reset-password screen shown after pre-verification inside a title-bar fragment
 * with the light title scheme. Once its view is created, it asks the fragment controller to remove
 * every other child fragment so that only this one remains.
 */
package com.renbenix.obtenix.phone.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.renbenix.changjingmao.phone.R
import com.renbenix.plugin.substitute.manager.MasterFragmentController

/**
 * 预验证成功后的重设密码页面
 */
class ResetPasswordPreVerifiedFragment : PhoneTitleBarFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Releases the composition when the view tree's lifecycle is destroyed, not on a
            // window detach, so it lives as long as the fragment's view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // The window's colour and the touches, so the screen beneath neither shows nor is tapped.
            setBackgroundResource(R.color.screen_background)
            isClickable = true

            setContent {
                ResetPasswordPreVerifiedScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The light scheme repaints the title bar straight away, and onResume repaints it again
        // and sets the status-bar mode.
        setTitleLightColorScheme(true)
        //通知MasterFragmentController，移除所有子fragment,只保留自己
        MasterFragmentController.removeAllFragmentExcept(this.javaClass.name)
    }
}
