package com.renbenix.obtenix.client.bothdeviceandphone.security.sessionwarm

/**
 * Trims the value; null, empty or whitespace-only input gives null.
 */
internal fun normalizeVersionName(value: String?): String? = value?.trim()?.takeIf { it.isNotBlank() }
