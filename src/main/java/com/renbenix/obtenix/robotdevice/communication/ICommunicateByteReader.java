/*
 * Package-private single-method interface: writeBytes takes a byte array and returns a boolean
 * result.
 */
package com.renbenix.obtenix.robotdevice.communication;

/**
 * 本app的字节流阅读器
 *
 */
interface ICommunicateByteReader {
    boolean writeBytes(byte[] bytes);
}
