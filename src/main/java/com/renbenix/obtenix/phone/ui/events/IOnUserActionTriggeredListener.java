package com.renbenix.obtenix.phone.ui.events;

/**
 * Single-method callback that takes no arguments and returns nothing.
 */
public interface IOnUserActionTriggeredListener {
    void onUserActionTriggered();
}
