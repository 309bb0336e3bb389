/*
 * Lets a component report whether automatic login may proceed.
 */
package com.renbenix.obtenix.network.qmrequest;

public interface IAutoLoginReady {
    /**
     * 自动登陆的条件准备好
     */
    boolean isAutoLoginReady();
}
