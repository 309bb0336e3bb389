/*
 * Holds one validation outcome: the trimmed name, both flags and the measured width.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.userinfo

data class UserNameValidationResult(
    val trimmedName: String,
    val isEmpty: Boolean,
    val isTooLong: Boolean,
    val halfWidthUnits: Int,
)
