package com.renbenix.obtenix.phone.ui.contact

/** 平安动态 fallback 文案（标题与副标题）。 */
internal data class HomePeaceActivityFallbackText(
    val title: String,
    val subtitle: String,
)
