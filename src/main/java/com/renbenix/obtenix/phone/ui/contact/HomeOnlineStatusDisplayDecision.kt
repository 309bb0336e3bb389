/*
 * Display kind plus whether the offline click handler should be bound.
 */
package com.renbenix.obtenix.phone.ui.contact

internal data class HomeOnlineStatusDisplayDecision(
    val kind: HomeOnlineStatusDisplayKind,
    val bindOfflineClick: Boolean,
)
