/*
 * Carries which device page fragment to show, along with user, call, contact, product and
 * orientation details, all as nullable strings. updateTo pushes these values onto another
 * instance.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

open class DevicePageFragmentBean : BasePayloadBean() {
    var fragmentName: String? = null//显示的fragment
    var specifiedFragment: String? = null//若给出指定的fragment 则需要额外按指定的fragment处理
    var extraInfo: Map<String?, String?>? = null

    var userId: String? = null
    var userTopic: String? = null
    var callWay: String? = null

    var callEndToBackground: String? = null //通话结束后是回到首页还是之前的页面
    var productId: String? = null
    var name: String? = null
    var peopleName: String? = null
    var phoneNum: String? = null

    var orientation: String? = null
    var angle: String? = null


    /**
     * Copies each field of this bean onto info, so the target is overwritten and the receiver
     * stays unchanged. A null target is ignored, and the parent's part is handled first through
     * super.
     */
    fun updateTo(info: DevicePageFragmentBean?) {
        if (info == null) return
        super.updateTo(info)
        info.fragmentName = fragmentName
        info.specifiedFragment = specifiedFragment
        // Shares the same map instance rather than a copy, so later changes to it show in both
        // beans.
        info.extraInfo = extraInfo
        info.userId = userId
        info.userTopic = userTopic
        info.callWay = callWay
        info.callEndToBackground = callEndToBackground
        info.productId = productId
        info.name = name
        info.peopleName = peopleName
        info.phoneNum = phoneNum
        info.orientation = orientation
        info.angle = angle
    }
}
