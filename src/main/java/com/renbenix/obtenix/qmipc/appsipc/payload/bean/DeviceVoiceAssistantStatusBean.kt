/*
 * Voice assistant status: three flags that default to false, plus optional reason text.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

class DeviceVoiceAssistantStatusBean {
    var installed: Boolean = false
    var userEnabled: Boolean = false
    var policyAllowed: Boolean = false
    var reason: String? = null
}
