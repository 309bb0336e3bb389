/*
 * Package-private interface whose one method, writeBytes, takes a byte array and returns a boolean
 * result.
 */
package com.renbenix.obtenix.robotdevice.communication;

/**
 * 本app的字节流写控制，业务端发送字节流数据
 *
 */
interface ICommunicateByteWriter {
   boolean writeBytes(byte[] bytes);
}
