/*
 * Measures how long a TCP connect to an ICE server takes and stores the result in that server's
 * PingIceServerBean. Each ping call spawns a short-lived thread that builds a Target from the
 * server URI, starts a Connector thread for it and adds the Connector to the static conList. A
 * Connector opens a non-blocking SocketChannel, waits on its own Selector for the connect to
 * complete, and stamps start and finish times on its Target. init must run first to create
 * conList; finish later stops and joins every Connector and writes each measured time, or 500 when
 * none was recorded, back to the bean.
 */
package com.obtenix.qmsdk.common.util;

import com.renbenix.obtenix.platform.log.ILogger;
import com.obtenix.qmsdk.SdkContext;
import com.renbenix.plugin.substitute.common.PingIceServerBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ping {
    /**
     * Fallback port used when the URI has no numeric port after its host.
     */
    private static int DEFAULT_PORT = 34708;
    private static Pattern turnUrlPortPattern = Pattern.compile("[^:]+:[^:]+:(\\d+)");

    /**
     * Connectors started by ping, held until init or finish stops them; a CopyOnWriteArrayList, so
     * adds from ping threads can overlap the iteration in init and finish.
     */
    static List conList = null;

    public static void ping(final PingIceServerBean pingIceServerBean) {
        // Work runs on a new thread so the caller doesn't wait on the host name lookup in the
        // Target constructor.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Connector conn;
                try {
                    Target target = new Target(pingIceServerBean);
                    conn = new Connector();
                    conn.set(target);
                    conn.start();
                    // Reached only after the Connector was built and started, so one whose
                    // constructor threw never joins the list; conList must already exist from
                    // init.
                    conList.add(conn);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getLogger().error("ping ping:" + ex.getMessage());
                }
            }
        }).start();
    }

    public static void init() {
        // Creates the list on the first call; later calls stop whatever earlier pings left running
        // without writing their times to the beans.
        if (conList == null) {
            conList = new CopyOnWriteArrayList();
        }
        try {
            Iterator it = conList.iterator();
            while (it.hasNext()) {
                Connector connector = (Connector) it.next();
                // shutdown wakes the Connector's select and join waits for its thread to exit; an
                // exception ends the loop, but the finally still empties the list.
                connector.shutdown();
                connector.join();
            }
        } catch (Exception ex) {
            getLogger().error("ping init:" + ex.getMessage());
        } finally {
            conList.clear();
        }
    }

    public static void finish() {
        if (conList == null) {
            return;
        }
        try {
            Iterator it = conList.iterator();
            while (it.hasNext()) {
                Connector connector = (Connector) it.next();
                connector.shutdown();
                // Joining before reading the Target makes the connector thread's writes to
                // connectStart, connectFinish and failure visible here.
                connector.join();
                Target target = connector.getTarget();
                target.finish();
            }
        } catch (Exception ex) {
            getLogger().error("ping finish:" + ex.getMessage());
        } finally {
            conList.clear();
        }
    }

    static class Target {
        private PingIceServerBean iceServer;
        SocketChannel channel;
        Exception failure;
        InetSocketAddress address;
        long connectStart;
        /**
         * Zero means the connect never completed; finish and show test this field before failure.
         */
        long connectFinish = 0;
        boolean shown = false;

        Target(PingIceServerBean iceServer) {
            this.iceServer = iceServer;
            try {
                String ip = getIPOnly(iceServer.getIceServer().getUri());
                int targetPort = getPortOnly(this.iceServer.getIceServer().getUri());
                // A failed lookup leaves address null and is kept in failure rather than thrown.
                address = new InetSocketAddress(InetAddress.getByName(ip), targetPort);
            } catch (IOException x) {
                failure = x;
            }
        }

        Target(String host, int port) {
            try {
                address = new InetSocketAddress(InetAddress.getByName(host),
                        port);
            } catch (IOException x) {
                failure = x;
            }
        }

        void finish() {
            if (connectFinish != 0) {
                // Elapsed connect time in ms, e.g. a start of 1000 and a finish of 1042 give 42.
                iceServer.setTime((int) (connectFinish - connectStart));
            } else {
                // Without a completed connect the time is 500, whether the attempt failed or was
                // still pending.
                if (failure != null) {
                    iceServer.setTime(500);
                } else {
                    iceServer.setTime(500);
                }
            }
        }

        void show() {
            String result;
            if (connectFinish != 0)
                result = Long.toString(connectFinish - connectStart) + "ms";
            else if (failure != null)
                result = failure.toString();
            else
                result = "Timed out";
            System.out.println(address + " : " + result);
            shown = true;
        }
    }

    static class Connector extends Thread {
        Target target;
        Selector selector;
        /**
         * volatile because shutdown is set from another thread while run reads it.
         */
        volatile boolean shutdown = false;

        public Target getTarget() {
            return target;
        }

        Connector() throws IOException {
            selector = Selector.open();
            setName("Connector");
        }

        void set(Target target) {
            this.target = target;
        }

        /**
         * Registers the channel for OP_CONNECT with the Target attached so processSelectedKeys can
         * find it. It runs on every loop pass. If connect never assigned a channel, the call
         * throws NullPointerException, which the second catch handles. Once the channel is closed,
         * registration throws as well and sets failure, but a set connectFinish still takes
         * precedence in finish and show.
         */
        void processPendingTargets() throws IOException {
            Target target = this.target;
            try {
                target.channel.register(selector, SelectionKey.OP_CONNECT,
                        target);
            } catch (IOException x) {
                target.channel.close();
                target.failure = x;
                if (x.getMessage() != null) {
                    getLogger().error("ping register：" + x.getMessage());
                }
            } catch (Exception x) {
                if (target.channel != null) {
                    target.channel.close();
                }
                target.failure = x;
                if (x.getMessage() != null) {
                    getLogger().error("ping register：" + x.getMessage());
                }
            }
        }

        void processSelectedKeys() throws IOException {
            for (Iterator i = selector.selectedKeys().iterator(); i.hasNext(); ) {
                SelectionKey sk = (SelectionKey) i.next();
                // Removes the key from the selected set so it isn't handled again after the next
                // select.
                i.remove();
                Target target = (Target) sk.attachment();
                SocketChannel sc = (SocketChannel) sk.channel();
                try {
                    // finishConnect returns false while the connect is still in progress, leaving
                    // the key registered for another select.
                    if (sc.finishConnect()) {
                        sk.cancel();
                        target.connectFinish = System.currentTimeMillis();
                        sc.close();
                    }

                } catch (IOException x) {
                    sc.close();
                    target.failure = x;
                    getLogger().error("ping processSelectedKeys：" + x.getMessage());
                }
            }
        }

        void shutdown() {
            shutdown = true;
            // wakeup unblocks a select() that is waiting with no ready keys, so run can see the
            // flag.
            selector.wakeup();
        }

        void connect() {
            SocketChannel sc = null;
            try {
                sc = SocketChannel.open();
                sc.configureBlocking(false);
                // A non-blocking connect returns true only when it completes at once; then start
                // and finish are equal and the measured time is 0.
                boolean connected = sc.connect(target.address);
                target.channel = sc;
                target.connectStart = System.currentTimeMillis();
                if (connected) {
                    target.connectFinish = target.connectStart;
                    sc.close();
                } else {
                    // Called before run's first select, so that select returns at once with 0
                    // keys; the loop then registers the channel, and the next select blocks until
                    // the connect is ready.
                    selector.wakeup();
                }
            } catch (Exception x) {
                if (sc != null) {
                    try {
                        sc.close();
                    } catch (IOException xx) {
                        getLogger().error("ping sc.close()：" + x.getMessage());
                    }
                }
                target.failure = x;
                getLogger().error("ping open：" + x.getMessage());
            }
        }

        @Override
        public void run() {
            connect();
            for (; ; ) {
                try {
                    // select has no timeout, so a connect that never completes keeps the thread
                    // here until shutdown wakes it.
                    if (selector.select() > 0)
                        processSelectedKeys();
                    processPendingTargets();

                    // The selector is closed only on this path, after this pass's keys were
                    // handled.
                    if (shutdown) {
                        selector.close();
                        return;
                    }
                } catch (IOException x) {
                    x.printStackTrace();
                    getLogger().error("ping select：" + x.getMessage());
                }
            }
        }
    }

    // 从ip端口中获取ip地址 turn:192.168.100.5:8030
    private static String getIPOnly(String ip_port) {
        // Drops everything through the first colon, the scheme; with no colon indexOf gives -1, so
        // the whole string is kept and also returned if no second colon follows.
        ip_port = ip_port.substring(ip_port.indexOf(":") + 1);
        int end = ip_port.indexOf(":");
        String ip = end < 0 ? ip_port : ip_port.substring(0, end);
        return ip;
    }

    // 从ip端口中获取端口 turn:192.168.100.5:8030
    private static int getPortOnly(String ip_port) {

        try {
            Matcher matcher = turnUrlPortPattern.matcher(ip_port);
            // Only the first match is used, since this pattern has one group; a digit run too long
            // for an int makes parseInt throw, and the default port is returned.
            while (matcher.find()) {
                if (matcher.groupCount() > 0) {
                    int portFromUrl = Integer.parseInt(matcher.group(1));
                    return portFromUrl;
                }
            }
        }catch (Exception e){
            getLogger().error("ex:" + e.getMessage() + ";" + ip_port);
            e.printStackTrace();
        }

        return DEFAULT_PORT;
    }

    private static ILogger getLogger(){
        return SdkContext.getLogger();
    }
}
