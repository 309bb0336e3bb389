package com.velladex.udp;

import com.velladex.common.VelladexProtocol;
import com.velladex.service.VelladexService;
import com.velladex.util.ByteToIntUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * The push channel's UDP socket. connect sends a connect request carrying the service's client
 * id; every received packet is acknowledged with sendAck. Packets: byte 0 the type
 * (VelladexProtocol), bytes 1..4 the message id or client id, big-endian.
 */
public class UdpSocket extends DatagramSocket {
    private final VelladexService service;

    public UdpSocket(VelladexService service) throws SocketException {
        super();
        this.service = service;
    }

    @Override
    public void connect(InetAddress address, int port) {
        super.connect(address, port);
        try {
            sendPacket(VelladexProtocol.MSG_TYPE_CONNECT_REQ, service.getClientId());
        } catch (IOException e) {
            throw new IllegalStateException("connect request failed", e);
        }
    }

    public void sendAck(int msgId) {
        try {
            sendPacket(VelladexProtocol.MSG_TYPE_ACK, msgId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendPacket(byte type, int value) throws IOException {
        byte[] data = new byte[9];
        data[0] = type;
        ByteToIntUtil.intToByteArray(value, data, 1);
        ByteToIntUtil.intToByteArray(service.getClientId(), data, 5);
        send(new DatagramPacket(data, data.length));
    }
}
