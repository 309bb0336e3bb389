/*
 * Click behaviour for a dialog button that just calls KeepAliveHelper.keepAlive() and holds no
 * state.
 */
package com.renbenix.obtenix.ui.dialog.keepalive.listener;

import com.renbenix.obtenix.phone.keepalive.KeepAliveHelper;
import com.renbenix.obtenix.ui.dialog.listener.IClickBehavior;

public class OpenBackstagePagerBehavior implements IClickBehavior{

    @Override
    public void onClick() {
        KeepAliveHelper.keepAlive();
    }
}
