package com.renbenix.common.c2s;

import com.renbenix.obtenix.kmp.common.api.bean.IceServer;

import java.util.List;

/**
 * Answer of /app/user/retrieveiceserver: the ICE (stun/turn) servers for a call.
 */
public class IceServerInfo {

    private List<IceServer> iceServers;

    public List<IceServer> getIceServers() {
        return iceServers;
    }

    public void setIceServers(List<IceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
