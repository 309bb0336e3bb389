/*
 * Checks reachability of an ICE server by running the system ping binary three times against the
 * host taken from its URI. Each output line whose time= value is under 500 ms counts as a reply
 * and updates the shared PingUtil.pingIceServer list: a bean is added for a server not yet listed,
 * otherwise its stored time is averaged with the new one. run ignores ping's boolean result, so
 * the list is the only lasting output.
 */
package com.obtenix.qmsdk.common.util;

import com.renbenix.common.IceServer;
import com.renbenix.obtenix.platform.log.ILogger;
import com.obtenix.qmsdk.SdkContext;
import com.renbenix.plugin.substitute.common.PingIceServerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingThread extends Thread {
    private IceServer iceServer ;   
    /**
     * Per-reply timeout in ms; ping rounds it up to whole seconds, and getCheckResult applies a
     * matching 500 ms cutoff.
     */
    private final int PING_TIMEOUT = 500;
    private ILogger logger = SdkContext.getLogger();

    public PingThread(IceServer iceServer) {
        this.iceServer = iceServer;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because no Runnable was passed to the constructor.
        super.run();
        String ip = getIPOnly(iceServer.uri);
        int recentAmount = 3;
        ping(ip, recentAmount, PING_TIMEOUT);
    }

    // 从ip端口中获取ip地址 turn:192.168.100.5:8030
    private String getIPOnly(String ip_port){
        // Removes the scheme up to the first colon, such as "turn:" or "turns:", then keeps
        // everything up to the next colon, or all of it when there is no port.
        ip_port = ip_port.substring(ip_port.indexOf(":") + 1);
        int end = ip_port.indexOf(":");
        String ip = end < 0 ? ip_port : ip_port.substring(0, end);
        return ip;
    }


    /**
     * 检查连接状态
     *
     * @param ip     可以是ip或者域名
     * @param amount 检测的次数
     * @param timeout 超时的时间
     */
    public boolean ping(String ip, int amount, int timeout) {
        // With the 500 used by run, (500 + 999) / 1000 gives 1; any value from 1 to 1000 also
        // gives 1.
        int timeOut = (timeout + 999) / 1000;    // ping takes its reply wait in whole seconds
        Runtime r = Runtime.getRuntime();
        // Runtime.exec splits this string on whitespace into the program path and its arguments.
        String pingCommand = "/system/bin/ping -c " + amount + " -W " + timeOut + " " + ip;    //将要执行的ping命令
         BufferedReader in = null;
        Process p = null;
        try {
            p = r.exec(pingCommand);    //执行命令并获取输出
             in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            int connectedCount = 0;
            // Discards ping's first output line, its header, before counting replies.
            in.readLine();    //逐行检查输出,计算出现time=字样的次数
            while ((line = in.readLine()) != null) {
                connectedCount += getCheckResult(line);
                // Stops once every requested reply has been counted.
                if (connectedCount >= amount){
                    break;
                }
            }

            // The loop stops at amount, so this is true only when every requested reply came in
            // under the cutoff; 2 of 3 gives false.
            return connectedCount == amount;
        } catch (Exception ex) {
            logger.info("ping ex:" + ex.getMessage());   //出现异常则返回假
            return false;
        }finally {
            try {
                if (in != null){
                    in.close();
                }
            } catch (IOException e) { logger.error("in.close() ex:" + e.getMessage()); }
            if (p != null) {
                // destroy ends the ping process if the loop stopped before it exited.
                p.destroy();
            }
        }
    }

    //若line含有time=字样且耗时小于500ms,说明已经ping通,记录耗时并返回1,否则返回0.

    private int getCheckResult(String line) {   //求出ping时间，找能返回最快的ping
        // Matches only the integer part: in time=12.3 ms it captures time=12, and substring(5)
        // skips the five characters of time= to give 12.
        Pattern pattern = Pattern.compile("time=\\d+", Pattern.CASE_INSENSITIVE);
        logger.info(line);
        Matcher matcher = pattern.matcher(line);
        if (matcher.find()) {
            String str = matcher.group(0);
            int time = Integer.parseInt(str.substring(5));
            if (time < 500) {
                // 开始有序列表赋值
                PingIceServerBean pingIceServerBean = null;
                // Looks up this server's bean by IceServer.equals in the static list shared by all
                // PingThread instances.
                for (PingIceServerBean iceServer : PingUtil.pingIceServer) {
                    if (iceServer.getIceServer().equals(this.iceServer)) {
                        pingIceServerBean = iceServer;
                        break;
                    }
                }
                if (pingIceServerBean == null) {
                    PingIceServerBean t = new PingIceServerBean();
                    t.setIceServer(this.iceServer);
                    t.setTime(Integer.parseInt(str.substring(5)));
                    PingUtil.pingIceServer.add(t);
                } else {
                    // Running average with integer division, e.g. a stored 40 and a new 21 give
                    // 30, so later replies weigh more than earlier ones.
                    pingIceServerBean.setTime((Integer.parseInt(str.substring(5)) + pingIceServerBean.getTime()) / 2);
                }
                // 结束有序列表赋值
                return 1;
            }else {
                return 0;
            }
        }
        return 0;
    }


}
