/*
 * Holds one mutable client id with a getter and setter.
 */
package com.velladex.common;

public class UdpClient {

    int clientid;

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }
}
