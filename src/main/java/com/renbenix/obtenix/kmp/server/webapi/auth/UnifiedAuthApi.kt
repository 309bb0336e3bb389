/*
 * Holds the unified-auth endpoint paths as compile-time constants, each built from a literal
 * prefix, then /authentication, then an action name.
 */
package com.renbenix.obtenix.kmp.server.webapi.auth

import com.renbenix.obtenix.kmp.server.BaseWebApi

object UnifiedAuthApi : BaseWebApi() {
    private const val PREFIX = "/web/api/qmauth/unified"
    private const val AUTHENTICATION = "authentication"
    private const val AUTHENTICATION_MODEL_PATH_PART = "/${AUTHENTICATION}"
    /**
     * Resolves to /web/api/qmauth/unified/authentication/login; the logout, failure, required and
     * success URLs differ only in their last segment.
     */
    const val UNIFIED_AUTHENTICATION_LOGIN_URL = "${PREFIX}${AUTHENTICATION_MODEL_PATH_PART}/login"
    const val UNIFIED_AUTHENTICATION_LOGOUT_URL = "${PREFIX}${AUTHENTICATION_MODEL_PATH_PART}/logout"
    const val UNIFIED_AUTHENTICATION_FAILURE_URL = "${PREFIX}${AUTHENTICATION_MODEL_PATH_PART}/authenticatefailure"
    const val UNIFIED_AUTHENTICATION_REQUIRE_URL = "${PREFIX}${AUTHENTICATION_MODEL_PATH_PART}/authenticaterequired"
    const val UNIFIED_AUTHENTICATION_SUCCESS_URL = "${PREFIX}${AUTHENTICATION_MODEL_PATH_PART}/authenticatesuccess"
}
