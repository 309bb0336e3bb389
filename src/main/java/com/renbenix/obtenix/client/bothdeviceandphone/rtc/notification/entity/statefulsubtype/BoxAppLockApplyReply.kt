package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype

/**
 * 大盒 App 锁申请的回复 payload。
 */
data class BoxAppLockApplyReply(
    var status: String = BoxAppLockApplyProtocol.STATUS_OK,
    var boxAppLock: Int? = null,
    var target: String? = null,
    var shouldLock: Boolean? = null,
    var errorCode: String? = null,
    var message: String? = null,
    var generatedAtMs: Long = 0L
)
