/*
 * Fixed build metadata constants, each set to "Unknown".
 */
package com.renbenix.obtenix.cellphone

object DebugBuildIdentity {
    const val COMMIT = "Unknown"
    const val DIRTY = "Unknown"
    const val BRANCH = "Unknown"
}
