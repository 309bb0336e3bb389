/*
 * Declares the older notification fields: type code, serial number and numeric sender id.
 */
package com.renbenix.obtenix.kmp.client.common.rtc.notification

interface ILegacyNotification {
    var notify_type: Int
    var serialno: Long
    var senderUid: Long
}
