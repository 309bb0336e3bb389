/*
 * Builds user-service endpoint paths from the inherited WEB_API_BASE, grouped under private
 * relation, user-info and code-association prefixes; only the full URLs are public.
 */
package com.renbenix.obtenix.kmp.server.webapi.user

import com.renbenix.obtenix.kmp.server.BaseWebApi

object QmUserApi : BaseWebApi() {
    private const val USER_RELATION_PREFIX = "$WEB_API_BASE/qmuser/userrelation"
    /**
     * Resolves to WEB_API_BASE followed by /qmuser/userrelation/addfriend.
     */
    const val USER_RELATION_ADD_FRIEND_URL = "$USER_RELATION_PREFIX/addfriend"

    private const val USER_INFO_PREFIX = "$WEB_API_BASE/qmuser/userinfo"
    const val USER_INFO_GET_DEVICE_INFO_FOR_FRIEND_URL = "$USER_INFO_PREFIX/getuserdeviceinfoforfriend"
    const val USER_INFO_UPDATE_DEVICE_INFO_FOR_FRIEND_URL = "$USER_INFO_PREFIX/updatedeviceinfoforfriend"

    private const val CODE_ASSOCIATION_PREFIX = "$WEB_API_BASE/qmuser/codeassociation"
    const val CODE_ASSOCIATION_CODE_PARSE_URL = "$CODE_ASSOCIATION_PREFIX/codeparse"
}
