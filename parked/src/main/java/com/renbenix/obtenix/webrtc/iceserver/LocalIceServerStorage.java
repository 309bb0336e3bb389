/*
 * Keeps a single IceServer object in the host application's global map under one key. Any code
 * with access to that map reads and changes the same entry.
 */
package com.renbenix.obtenix.webrtc.iceserver;

import com.renbenix.common.IceServer;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class LocalIceServerStorage {

    public static IceServer getLocalConfigIceServer() {
        Object object = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get(Constant.KEY);
        if (object != null) {
            // The cast assumes only an IceServer is ever put under this key; any other type stored
            // there throws ClassCastException.
            return (IceServer) object;
        }
        return null;
    }

    public static void setLocalConfigIceServer(IceServer iceServer) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put(Constant.KEY, iceServer);
    }

    public static void clearLocalConfigIceServer() {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove(Constant.KEY);
    }

    private class Constant {
        private static final String KEY = "IceServer";
    }
}
