/*
 * Eagerly created singleton that holds one API key in memory; getApiKey returns null until
 * setApiKey has been called.
 */
package com.renbenix.obtenix.security;

public class SdkApiKeyManager {
    private static final SdkApiKeyManager ourInstance = new SdkApiKeyManager();

    public static SdkApiKeyManager getInstance() {
        return ourInstance;
    }

    private SdkApiKeyManager() {
    }

    public void setApiKey(String apiKey){
        this.apiKey = apiKey;
    }

    public String getApiKey(){
        return apiKey;
    }

    private String apiKey;
}
