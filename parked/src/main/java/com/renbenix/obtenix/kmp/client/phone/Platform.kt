/*
 * Declares the platform abstraction and an expect factory that each target must define.
 */
package com.renbenix.obtenix.kmp.client.phone

interface Platform {
    val name: String
}

expect fun getPlatform(): Platform
