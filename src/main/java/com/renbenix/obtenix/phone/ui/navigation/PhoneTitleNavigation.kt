/*
 * Handles the title-bar back action by stepping MasterFragmentController back; the fragment
 * argument is unused.
 */
package com.renbenix.obtenix.phone.ui.navigation

import androidx.fragment.app.Fragment
import com.renbenix.plugin.substitute.manager.MasterFragmentController
import com.renbenix.obtenix.ui.navigation.ITitleNavigation

/**
 * 标题导航实现
 */
class PhoneTitleNavigation : ITitleNavigation {

    override fun handleTitleBack(fragment: Fragment) {
        MasterFragmentController.chgFragmentBack()
    }
}
