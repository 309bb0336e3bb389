/*
 * Persists remote-control credentials and server settings into the shared key-value SQLite store
 * under fixed "apuppet." keys. Each setter writes its two values as separate replaceValue calls,
 * overwriting whatever was stored before.
 */
package com.renbenix.obtenix.remotecontrol.remoteappcontrol.apuppet;

import com.renbenix.obtenix.datastorage.sqlite.KeyValueSqliteDbOperationManager;
import com.renbenix.obtenix.log.Logger;

public class RemoteControlShareHelper {

    /**
     * Storage keys; code that reads these values back must use exactly the same strings.
     */
    private String KEY_APUPPET_SESSION_ID = "apuppet.sessionid";
    private String KEY_APUPPET_PASSWORD = "apuppet.password";
    private String KEY_APUPPET_SERVER_URL = "apuppet.serverurl";
    private String KEY_APUPPET_SERER_API_KEY = "apuppet.serverapikey";

    public void setRemoteControlAuthInfo(String sessionId, String password) {
        // Only the method name is logged, so the credential values are not written to the log
        // here.
        Logger.info("setRemoteControlAuthInfo");
        KeyValueSqliteDbOperationManager.getInstance().replaceValue(KEY_APUPPET_SESSION_ID, sessionId);
        KeyValueSqliteDbOperationManager.getInstance().replaceValue(KEY_APUPPET_PASSWORD, password);
    }
    public void setRemoteControlApuppetServerInfo(String serverUrl, String apiKey) {
        Logger.info("setRemoteControlApuppetServerInfo");
        KeyValueSqliteDbOperationManager.getInstance().replaceValue(KEY_APUPPET_SERVER_URL, serverUrl);
        KeyValueSqliteDbOperationManager.getInstance().replaceValue(KEY_APUPPET_SERER_API_KEY, apiKey);
    }

}
