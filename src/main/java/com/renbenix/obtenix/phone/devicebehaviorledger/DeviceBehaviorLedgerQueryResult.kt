/*
 * Results of a device behavior ledger query. Success and Empty carry the parsed reply, and Error
 * carries an optional message. Five singleton objects cover display-disabled, permission, support,
 * offline and timeout outcomes, so a `when` can cover every case.
 */
package com.renbenix.obtenix.phone.devicebehaviorledger

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype.DeviceBehaviorLedgerQueryReply

sealed class DeviceBehaviorLedgerQueryResult {
    data class Success(val reply: DeviceBehaviorLedgerQueryReply) : DeviceBehaviorLedgerQueryResult()
    data class Empty(val reply: DeviceBehaviorLedgerQueryReply) : DeviceBehaviorLedgerQueryResult()
    object DisplayDisabled : DeviceBehaviorLedgerQueryResult()
    object PermissionDenied : DeviceBehaviorLedgerQueryResult()
    object Unsupported : DeviceBehaviorLedgerQueryResult()
    object Offline : DeviceBehaviorLedgerQueryResult()
    object Timeout : DeviceBehaviorLedgerQueryResult()
    /**
     * The message is nullable: the remote query fills it with snake_case codes or with the reply's
     * own message.
     */
    data class Error(val message: String?) : DeviceBehaviorLedgerQueryResult()
}
