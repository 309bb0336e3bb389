package com.velladex.udp;

/**
 * Results of the push channel: onSuccess with the client id once connected, onError with an
 * error code (3: address or socket error), onMessage with each received packet (byte 0 is the
 * message type, see VelladexProtocol).
 */
public interface ActionListener {
    void onSuccess(int code);

    void onError(int code, Exception e);

    void onMessage(byte[] data);
}
