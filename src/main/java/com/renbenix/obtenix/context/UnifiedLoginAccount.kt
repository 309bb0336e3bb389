/*
 * Holds the saved unified login: token type, identity and secret.
 */
package com.renbenix.obtenix.context

data class UnifiedLoginAccount(var tokenType: String, var identity: String, var secret: String)
