/*
 * Builds a greeting string from the name of the current platform.
 */
package com.renbenix.obtenix.kmp

class Greeting {
    private val platform: Platform = getPlatform()

    fun greet(): String {
        return "Hello, ${platform.name}!"
    }
}
