/*
 * Holds the session ID for a session initialisation, null until set.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

class InitSessionResult {
    var SessionId: String? = null
}
