// A stand-in for a message of the older OPPO (ColorOS MCS) push SDK (not served): its content. Nothing
// on this host makes one: PushService hands on pass-through messages (SptDataMessage) only.
package com.coloros.mcssdk.mode;

public class AppMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
