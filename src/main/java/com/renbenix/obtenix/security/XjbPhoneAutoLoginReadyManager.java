/*
 * Reports auto-login as ready only when the user context holds a saved account that it judges
 * valid.
 */
package com.renbenix.obtenix.security;

import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.network.qmrequest.IAutoLoginReady;

public class XjbPhoneAutoLoginReadyManager implements IAutoLoginReady {

    @Override
    public boolean isAutoLoginReady() {
        return AppUserContext.getInstance().isValidUserAccountSaved();
    }

}
