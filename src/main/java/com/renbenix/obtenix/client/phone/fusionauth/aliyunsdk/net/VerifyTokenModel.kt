/*
 * Mutable holder for a verify result; phoneScore defaults to zero.
 */
package com.renbenix.obtenix.client.phone.fusionauth.aliyunsdk.net

class VerifyTokenModel {
    var phoneNumber: String? = null

    var verifyResult: String? = null

    var phoneScore: Int = 0
}
