/*
 * Global, settable holder for the encryption delegate. It is null until assigned.
 */
package com.renbenix.obtenix.kmp.common.crypto.appcustomencrypt

object AppCustomEncryptFactory {

    var delegate: IAppCustomEncryptWithContext? = null
}
