/*
 * Goes back by asking the master fragment controller singleton to switch using the "back" key.
 */
package com.renbenix.obtenix.launcher;

import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;

public class TitleNavigationHelper {

    public static void handleTitleBack(LegacyBaseFragment fragment) {
        MasterFragmentController.getInstance().chgFragment("back");
    }
}
