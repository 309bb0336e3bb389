package com.renbenix.obtenix.launcher.api

/**
 * 来自驱动层 [BaseFragment] 的公共参数子集接口
 */
interface IApiFragmentBase {

}
