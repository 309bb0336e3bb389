/*
 * Holds the saved legacy login as an identity and password pair.
 */
package com.renbenix.obtenix.context

data class UserPasswordLegacyAccount(var userIdentity: String, var userPwd: String)
