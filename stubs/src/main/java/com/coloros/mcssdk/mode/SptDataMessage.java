// A stand-in for a message of the older OPPO (ColorOS MCS) push SDK (not served): its content.
package com.coloros.mcssdk.mode;

public class SptDataMessage {
    private String content;

    public SptDataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
