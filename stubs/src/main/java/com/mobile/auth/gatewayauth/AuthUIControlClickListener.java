// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonData);
}
