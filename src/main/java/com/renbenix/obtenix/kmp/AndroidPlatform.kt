/*
 * Reports the platform name as Android plus the running SDK level.
 */
package com.renbenix.obtenix.kmp

import android.os.Build

class AndroidPlatform : Platform {
    override val name: String = "Android ${Build.VERSION.SDK_INT}"
}
