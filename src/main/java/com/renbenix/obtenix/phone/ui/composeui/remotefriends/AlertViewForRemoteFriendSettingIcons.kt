/*
 * Holds two composable lambdas that each draw a Material check or close icon with a fixed tint,
 * stored as values so they can be passed wherever a composable lambda is expected.
 */
package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * A null contentDescription marks the check icon as decorative, so screen readers skip it.
 */
internal val checkIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Check, contentDescription = null,
        tint = PermissionGreen)
}

/**
 * Red close counterpart to checkIcon, also decorative.
 */
internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close, contentDescription = null,
        tint = PermissionRed)
}
