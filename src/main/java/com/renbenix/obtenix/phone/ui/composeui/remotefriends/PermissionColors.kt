package com.renbenix.obtenix.phone.ui.composeui.remotefriends

import androidx.compose.ui.graphics.Color

/**
 * Tints of the permission marks in the remote friend settings: green check = granted, red
 * close = not granted.
 */
val PermissionGreen = Color(0xFF27AE60)
val PermissionRed = Color(0xFFEB5757)
