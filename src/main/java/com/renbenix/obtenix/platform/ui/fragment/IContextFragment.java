/*
 * Declares one method returning a Class object for a default fragment.
 */
package com.renbenix.obtenix.platform.ui.fragment;

/**
 * 定义Activity持有的Fragment接口
 */
public interface IContextFragment {

    Class<?> getDefaultContextFragment();
}
