/*
 * Callback contract with a single timeOut method for a loading-timeout event.
 */
package com.renbenix.obtenix.ui.fragment.listener.loading;

public interface LoadingTimeOutBehavior {
    void timeOut();
}
