/*
 * Single-byte message type codes; the service checks the first byte of each received datagram
 * against MSG_TYPE_HEARTBEAT.
 */
package com.velladex.common;

public class VelladexProtocol {

	public static final byte MSG_TYPE_CONNECT_REQ = (byte) 0x01; //请求连接
	public static final byte MSG_TYPE_ACK = (byte) 0x02; //确认回复
	
	public static final byte MSG_TYPE_HEARTBEAT = (byte) 0x03; //心跳检测
	public static final byte MSG_TYPE_PUSH_MSG = (byte) 0x04; //推送消息
	public static final byte MSG_TYPE_PUSH_URGENTMSG = (byte) 0x05;//推送紧急消息
	public static final byte MSG_TYPE_HEARTBEAT_OK = (byte) 0x06;//心跳检测正常
}
