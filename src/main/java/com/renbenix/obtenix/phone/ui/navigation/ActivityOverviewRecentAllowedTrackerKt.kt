package com.renbenix.obtenix.phone.ui.navigation

/**
 * Five-second suppression window, measured on the tracker's nowProvider clock.
 */
const val ACTIVITY_OVERVIEW_RECENT_ALLOWED_TTL_MILLIS = 5_000L
