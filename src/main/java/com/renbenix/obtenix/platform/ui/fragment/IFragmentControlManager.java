package com.renbenix.obtenix.platform.ui.fragment;

/**
 * 定义Fragment控制层
 * 如提供Fragment切换控制等
 */
public interface IFragmentControlManager {

    //显示默认上下文Fragment
    void showDefaultContextFragment();
}
