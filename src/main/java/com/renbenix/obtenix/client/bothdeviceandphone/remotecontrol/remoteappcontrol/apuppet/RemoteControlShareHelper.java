/*
 * Saves remote-control session credentials and server settings to the SQLite key-value store,
 * replacing any value already stored under each key. Each setter writes two keys through separate
 * replaceValue calls and logs only the method name, never the values.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.remotecontrol.remoteappcontrol.apuppet;

import com.renbenix.obtenix.datastorage.sqlite.KeyValueSqliteDbOperationManager;
import com.renbenix.obtenix.log.Logger;

public class RemoteControlShareHelper {

    /**
     * Keys under which the four values are stored; readers of the key-value store must use the
     * same strings.
     */
    private String KEY_APUPPET_SESSION_ID = "apuppet.sessionid";

    private String KEY_APUPPET_PASSWORD = "apuppet.password";

    private String KEY_APUPPET_SERVER_URL = "apuppet.serverurl";

    private String KEY_APUPPET_SERER_API_KEY = "apuppet.serverapikey";

    /**
     * Session id and password are written one after the other, so a failure between the two calls
     * leaves only one of them updated.
     */
    public void setRemoteControlAuthInfo(String sessionId, String password){
        Logger.info("setRemoteControlAuthInfo");
        KeyValueSqliteDbOperationManager.INSTANCE.replaceValue(KEY_APUPPET_SESSION_ID,sessionId);
        KeyValueSqliteDbOperationManager.INSTANCE.replaceValue(KEY_APUPPET_PASSWORD,password);
    }

    /**
     * Stores the server address and API key as a pair, in the same way as the credentials.
     */
    public void setRemoteControlApuppetServerInfo(String apuppetServerUrl,String apuppetApiKey){
        Logger.info("setRemoteControlApuppetServerInfo");
        KeyValueSqliteDbOperationManager.INSTANCE.replaceValue(KEY_APUPPET_SERVER_URL,apuppetServerUrl);
        KeyValueSqliteDbOperationManager.INSTANCE.replaceValue(KEY_APUPPET_SERER_API_KEY,apuppetApiKey);
    }

}
