package com.renbenix.obtenix.platform.security;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-only: stands in for the key check's answer so that tests run the app's own start and jobs
 * behind it. Register with
 * {@code @Config(shadows = ShadowQmKeyAuthManager.class, instrumentedPackages = "com.renbenix.obtenix.platform.security")}.
 * Nothing in the main code uses it; without it the check refuses.
 */
@Implements(QmKeyAuthManager.class)
public class ShadowQmKeyAuthManager {
    @Implementation
    protected boolean judgeQmKey(Context context) {
        return true;
    }
}
