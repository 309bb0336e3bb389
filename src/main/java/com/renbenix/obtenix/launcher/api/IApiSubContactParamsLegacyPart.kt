package com.renbenix.obtenix.launcher.api

/**
 * 来自驱动层 IApiSubContactParams 的公共参数子集接口
 */
interface IApiSubContactParamsLegacyPart {
    /**
     * 接口兼容方案，不传默认为"false"，只有infoDetail才会传，且必传
     *
     * @see com.renbenix.obtenix.fragment.BaseFragment.TYPE_TO_BG_BY_CALL_END
     */
    var callEndToBackground: String

    /**
     * 接口兼容方案，不传默认为"contact"，只有infoDetail才会传，且必传
     *  1、contact 从联系人跳
     *  2、push 直接推送人脸跳转过来通话
     *  3、call 首次接通过来通话
     */
    var callWay: String

    /**
     * These contact fields are non-null, so implementers must always supply a string, even when no
     * value is known.
     */
    var userId: String
    var phoneNum: String
    var userTopic: String
    var name: String
}
