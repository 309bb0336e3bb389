package com.renbenix.obtenix.launcher.api

/**
 * 来自驱动层 IApiDesktopBroadcastFragment 的公共参数子集接口
 */
interface IApiDesktopBroadcastFragmentParams: IApiFragmentBase {
    /**
     * 所属 Fragment 名称
     */
    var fragmentName: String

    /**
     * 附加信息
     */
    var extraInfo: Map<String, String>
}
