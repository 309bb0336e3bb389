/*
 * Keeps a locally configured ICE server in the host application's global map under the key
 * "IceServer", so any code sharing that map sees the same object. Reading returns null when
 * nothing is stored, and a stored object of another type fails the cast.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.webrtc.iceserver;

import com.renbenix.obtenix.kmp.common.api.bean.IceServer;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class LocalIceServerStorage {

    public static IceServer getLocalConfigIceServer() {
        final Object iceServerObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("IceServer");
        if(iceServerObj != null) {
            return (IceServer)iceServerObj;
        }
        return null;
    }

    public static void setLocalConfigIceServer(IceServer iceServer) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("IceServer", iceServer);
    }

    public static void clearLocalConfigIceServer() {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("IceServer");
    }
}
