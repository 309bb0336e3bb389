package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

/**
 * 请主屏把远程安装的应用登记到百宝箱分类中；主屏的回复见 RemoteApkBoxAppRegisterResult。
 */
class RemoteApkBoxAppRegisterPayload : BasePayloadBean() {
    var packageName: String? = null
    var appName: String? = null
    var recordId: Long? = null
    var categoryId: String? = null
    var categoryName: String? = null
    var source: String? = null
}
