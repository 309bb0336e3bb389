/*
 * Payload base that stamps each instance with its creation time, in epoch milliseconds as text.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean

import com.renbenix.obtenix.qmipc.appsipc.payload.BasePayloadBean

open class BaseTimeStampBean : BasePayloadBean() {
    var timestamp: String? = System.currentTimeMillis().toString()
}
