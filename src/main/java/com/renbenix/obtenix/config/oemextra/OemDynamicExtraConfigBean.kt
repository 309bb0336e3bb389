/*
 * Holds one optional string and copies it onto another bean through updateTo, which does nothing
 * when the target is null.
 */
package com.renbenix.obtenix.config.oemextra

class OemDynamicExtraConfigBean {
    var oemExtraCompileOemInfo: String? = null

    fun updateTo(appConfigBean: OemDynamicExtraConfigBean?) {
        if (appConfigBean == null) {
            return
        }
        appConfigBean.oemExtraCompileOemInfo = oemExtraCompileOemInfo
    }
}
