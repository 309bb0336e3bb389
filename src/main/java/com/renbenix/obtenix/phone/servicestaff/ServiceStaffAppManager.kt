/*
 * Stores a shared-preference flag for service app mode, set to "1" only when the login user
 * category is 4, and read back with "0" as the default.
 */
package com.renbenix.obtenix.phone.servicestaff

import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil

object ServiceStaffAppManager {

    fun updateServiceAppStatusByLoginUserCategory(loginUserCategory: Int) {
        PreferenceUtil.getInstance().setString("serviceapp", if (loginUserCategory == 4) "1" else "0")
    }

    fun isServiceAppStatusEnabled(): Boolean {
        return PreferenceUtil.getInstance().getString("serviceapp", "0") == "1"
    }

}
