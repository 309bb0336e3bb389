/*
 * Common contract for a platform that exposes a readable name.
 */
package com.renbenix.obtenix.kmp

interface Platform {
    val name: String
}
