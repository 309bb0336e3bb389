/*
 * Declares a deprecated callback type whose single method, notUpdata, takes no arguments and
 * returns nothing.
 */
package com.renbenix.obtenix.update;

/**
 * 检测更新回调
 */
@Deprecated
public interface IUpdataCallBack {
    void notUpdata();
}
