// A stand-in for Huawei HMS Core (not served). There are no HMS services on this host, so asking for
// a push token fails as HMS does when HMS Core is missing.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    /** HMS status code: HMS Core not installed */
    public static final int HMS_CORE_NOT_INSTALLED = 907135000;

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(HMS_CORE_NOT_INSTALLED, "HMS Core not available for " + scope);
    }
}
