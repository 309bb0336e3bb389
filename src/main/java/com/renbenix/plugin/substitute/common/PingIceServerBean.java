package com.renbenix.plugin.substitute.common;

import com.renbenix.obtenix.kmp.common.api.bean.IceServer;

/**
 * One ICE server and how long its ping took in milliseconds (a failed or unfinished ping keeps
 * the fail duration), so the servers can be sorted fastest first.
 */
public class PingIceServerBean {
    private IceServer iceServer;
    private int time;

    public IceServer getIceServer() {
        return iceServer;
    }

    public void setIceServer(IceServer iceServer) {
        this.iceServer = iceServer;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PingIceServerBean{" + "iceServer=" + iceServer + ", time=" + time + '}';
    }
}
