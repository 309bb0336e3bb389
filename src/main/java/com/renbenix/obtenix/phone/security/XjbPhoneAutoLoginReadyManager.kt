/*
 * Reports auto-login as ready exactly when AppUserContext says a valid user account is saved.
 */
package com.renbenix.obtenix.phone.security

import com.renbenix.obtenix.client.bothdeviceandphone.security.IAutoLoginReady
import com.renbenix.obtenix.context.AppUserContext

class XjbPhoneAutoLoginReadyManager : IAutoLoginReady {

    override fun isAutoLoginReady(): Boolean {
        return AppUserContext.isValidUserAccountSaved()
    }
}
