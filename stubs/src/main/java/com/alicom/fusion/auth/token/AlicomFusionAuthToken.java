// Stand-in for the Alicom fusion number sign-in SDK (not served): one-key sign-in is unavailable here.
package com.alicom.fusion.auth.token;

public class AlicomFusionAuthToken {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
