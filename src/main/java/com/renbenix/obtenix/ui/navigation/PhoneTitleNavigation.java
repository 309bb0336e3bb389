/*
 * Handles the title bar back action by asking MasterFragmentController to go back. The passed
 * fragment is ignored.
 */
package com.renbenix.obtenix.ui.navigation;

import androidx.fragment.app.Fragment;

import com.renbenix.plugin.substitute.manager.MasterFragmentController;

/**
 * 统一带返回按钮的标题的Fragment
 */
public class PhoneTitleNavigation implements ITitleNavigation {

    @Override
    public void handleTitleBack(Fragment fragment) {
        MasterFragmentController.getInstance().chgFragmentBack();
    }
}
