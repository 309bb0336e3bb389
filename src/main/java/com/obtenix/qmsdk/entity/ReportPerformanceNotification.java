/*
 * A notification carrying one performance sample of a call: the room, the timestamp, both parties,
 * and the network, frame-rate, CPU and packet-loss readings. Every value is a String, so numbers
 * such as the packet-loss ratio or the CPU percentage travel as text and any reader must parse
 * them. The fields are package-private, so code in this package can fill them directly without the
 * setters.
 */
package com.obtenix.qmsdk.entity;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;

public class ReportPerformanceNotification extends Notification {
     String groupid; //	房间ID
     String time;    //	日志时间
     String call_uid;    //	呼出方
     String peer_uid;    //	接入方
     String net_speed;    //	当前网络上传个下载速度，字符串
     String fps  ;   //	帧率
     String cpu  ;   //	CPU负载(例："50.0%")，取值规则：整体cpu负载/当前app 占用cpu负载
     String packet_loss;    //	网络丢包率，0-1

    public String getNet_speed() {
        return net_speed;
    }

    public void setNet_speed(String net_speed) {
        this.net_speed = net_speed;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getPacket_loss() {
        return packet_loss;
    }

    public void setPacket_loss(String packet_loss) {
        this.packet_loss = packet_loss;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCall_uid() {
        return call_uid;
    }

    public void setCall_uid(String call_uid) {
        this.call_uid = call_uid;
    }

    public String getPeer_uid() {
        return peer_uid;
    }

    public void setPeer_uid(String peer_uid) {
        this.peer_uid = peer_uid;
    }
}
