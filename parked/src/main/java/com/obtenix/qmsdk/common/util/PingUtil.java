/*
 * Runs one probe round over the configured ICE servers and builds the server list for a call from
 * its results. ping fills the shared pingIceServer list, starts a TCP connect probe through Ping
 * for each turn or turns entry, waits, and lets Ping.finish write the measured times before it
 * messages the handler. sortPingIceServer reads that same list. It keeps the first three turn
 * entries in comparator order and, unless relay is forced, adds a stun entry for each of them.
 */
package com.obtenix.qmsdk.common.util;

import android.os.Handler;
import android.util.Log;

import com.renbenix.common.IceServer;
import com.renbenix.obtenix.qmsdk.webrtc.config.util.IceTransportTypeHelper;
import com.obtenix.qmsdk.common.IceServerComparator;
import com.renbenix.plugin.substitute.common.PingIceServerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PingUtil {
    //存储ping的散列分
    public static List<PingIceServerBean> pingIceServer = new ArrayList<>();
    //当前ping的session
    public static int pingId = 0;

    /**
     * Both static fields and every round share this one monitor, so two ping rounds cannot
     * interleave their clear, probe and finish steps.
     */
    private static Object[] lock = new Object[]{};

    /**
     * The whole round holds the lock. Each server starts at 500, only turn and turns URIs get a
     * TCP probe, and other servers are kept only when relay is not forced. The handler message
     * carries pingId so that rounds can be told apart.
     */
    public static void ping(List<IceServer> iceUri, Handler handler) {
        synchronized (lock) {
            // The first round sends message 1, the second sends 2, and so on.
            pingId++;
            pingIceServer.clear();
            // Ping.init has to run before the first Ping.ping, because it creates the connector
            // list that Ping.ping appends to.
            Ping.init();

            IceTransportTypeHelper helper = new IceTransportTypeHelper();
            boolean isIceForceRelay = helper.isIceForceRelayForThisCall();

            for (IceServer item:iceUri) {
                if (item.getUri().contains("turn:") ||item.getUri().contains("turns:")) {
                    PingIceServerBean t = new PingIceServerBean();
                    t.setIceServer(item.clone());
                    t.setTime(500);
                    pingIceServer.add(t);
                    Ping.ping(t);
                } else if (!isIceForceRelay) {
                    PingIceServerBean t = new PingIceServerBean();
                    t.setIceServer(item.clone());
                    t.setTime(500);
                    pingIceServer.add(t);
                }
            }

            try {
                // This is the probe window: any server that has not connected by now keeps 500.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Ping.finish joins each connector, then overwrites the seeded 500 with the measured
            // connect time where one exists.
            Ping.finish();
            handler.sendEmptyMessage(pingId);

        }
    }

    /**
     * 过滤过速度最快的3个
     */
    public static LinkedList<IceServer> sortPingIceServer() {
        LinkedList<IceServer> ret = new LinkedList<>();
        // Sorts the shared list in place.
        Collections.sort(pingIceServer, new IceServerComparator());
        // Counts the turn entries taken so far, up to a cap of 3.
        int i = 0;
        IceTransportTypeHelper helper = new IceTransportTypeHelper();
        boolean isIceForceRelay = helper.isIceForceRelayForThisCall();
        // These stay empty when no non-turn entry is present.
        String userName = "";
        String pwd = "";
        List<PingIceServerBean> turnPestList = new ArrayList<>();
        for (PingIceServerBean item : pingIceServer) {
            if (item.getIceServer().getUri().contains("turn:") || item.getIceServer().getUri().contains("turns:")) {
                if (i < 3) {
                    Log.e("sub", "turn:" + item.getIceServer().getUri());
                    ret.add(item.getIceServer());
                    turnPestList.add(item);
                    i++;
                }
            } else {
                if (!isIceForceRelay) {
                    // Each non-turn entry overwrites these, so the last one in sorted order
                    // supplies the credentials.
                    userName = item.getIceServer().getUsername();
                    pwd = item.getIceServer().getPassword();
                }
            }
        }
        if (!isIceForceRelay) {
            for (PingIceServerBean item : turnPestList) {
                // Only the leading "turn" changes: "turn:host:3478" becomes "stun:host:3478", and
                // "turns:host" becomes "stuns:host".
                ret.add(new IceServer(
                        item.getIceServer().getUri().replaceFirst("^turn", "stun"),
                        userName,
                        pwd
                ));
            }
        }
        return ret;
    }
}
