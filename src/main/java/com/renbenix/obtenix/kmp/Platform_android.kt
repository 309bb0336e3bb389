/*
 * Supplies the Android implementation wherever getPlatform is called.
 */
package com.renbenix.obtenix.kmp

fun getPlatform(): Platform = AndroidPlatform()
