package com.renbenix.obtenix.qmipc.appsipc.payload.bean.eventdata

/**
 * 设备重启事件的数据，转成 json 后放在 FromDeviceEventBean.data 里。
 */
class RebootBean {
    var rebootReason: String? = null
    var rebootTime: String? = null
}
