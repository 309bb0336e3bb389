/*
 * Builds a greeting from the platform name, which it looks up once at construction.
 */
package com.renbenix.obtenix.kmp.client.phone

class Greeting {
    private val platform: Platform = getPlatform()

    fun greet() = "Hello, ${platform.name}!"
}
