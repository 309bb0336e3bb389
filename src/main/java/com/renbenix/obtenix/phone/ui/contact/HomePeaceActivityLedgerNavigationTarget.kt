package com.renbenix.obtenix.phone.ui.contact

/** 平安动态台账跳转目标。 */
internal data class HomePeaceActivityLedgerNavigationTarget(
    val friendId: Long,
)
