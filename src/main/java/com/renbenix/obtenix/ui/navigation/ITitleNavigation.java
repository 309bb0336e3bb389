/*
 * Callback for handling a title-bar back action for a given Fragment.
 */
package com.renbenix.obtenix.ui.navigation;

import androidx.fragment.app.Fragment;

public interface ITitleNavigation {

    void  handleTitleBack(Fragment f);

}
