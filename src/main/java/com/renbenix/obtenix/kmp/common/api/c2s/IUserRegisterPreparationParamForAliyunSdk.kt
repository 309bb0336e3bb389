/*
 * Contract for registration preparation parameters; all six are nullable mutable strings,
 * durationSeconds too.
 */
package com.renbenix.obtenix.kmp.common.api.c2s

interface IUserRegisterPreparationParamForAliyunSdk {
    var durationSeconds: String?
    var platform: String?
    var bundleId: String?
    var pkgName: String?
    var pkgSign: String?
    var schemeCode: String?
}
