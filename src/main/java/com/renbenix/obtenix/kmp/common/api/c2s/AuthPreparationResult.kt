/*
 * Mutable holder of nullable state and dataJsonStr strings; unlike its neighbours, it is not
 * marked Serializable.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

class AuthPreparationResult {
    var state: String? = null
    var dataJsonStr: String? = null
}
