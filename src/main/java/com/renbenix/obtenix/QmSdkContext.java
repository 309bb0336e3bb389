/*
 * Checks the key through the auth manager singleton at init and throws a RuntimeException when
 * that check fails.
 */
package com.renbenix.obtenix;

import android.content.Context;

import com.renbenix.obtenix.platform.security.QmKeyAuthManager;

public class QmSdkContext {

    public static void init(Context context) {
        if (!QmKeyAuthManager.getInstance().judgeQmKey(context)) {
            throw new RuntimeException("judge qmkey failed");
        }
    }
}
