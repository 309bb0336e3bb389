/*
 * Single shared constant naming the session identifier key.
 */
package com.renbenix.obtenix.kmp.client.common.network.qmrequest.session

object QmSessionConst {
    const val KEY_JSESSION = "JSESSIONID"
}
