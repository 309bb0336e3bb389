/*
 * Declares one callback, onUserActionTriggered, which takes no arguments and returns nothing.
 */
package com.renbenix.obtenix.ui.events;

public interface IOnUserActionTriggeredListener {
    void onUserActionTriggered();
}
