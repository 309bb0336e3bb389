/*
 * Declares an empty Android-side PlatformImage class with no members.
 */
package com.renbenix.obtenix.kmp.client.common.os

class PlatformImage
