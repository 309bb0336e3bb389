/*
 * Callback contract with a single action that runs when loading times out.
 */
package com.renbenix.plugin.substitute.fragment.listener.loading;

public interface LoadingTimeOutBehavior {
    /**
     * 超时action
     */
    void timeOut();
}
