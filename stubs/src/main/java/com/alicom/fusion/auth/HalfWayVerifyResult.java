// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth;

/** How the app tells the SDK whether a half-way verification passed. */
public interface HalfWayVerifyResult {
    void verifyResult(boolean pass);
}
