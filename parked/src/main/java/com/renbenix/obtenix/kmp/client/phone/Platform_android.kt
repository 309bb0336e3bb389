/*
 * Gives the Android actual for getPlatform, returning a new AndroidPlatform on every call.
 */
package com.renbenix.obtenix.kmp.client.phone

actual fun getPlatform(): Platform = AndroidPlatform()
