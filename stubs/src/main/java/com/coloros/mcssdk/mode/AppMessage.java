// A stand-in for a message of the older OPPO (ColorOS MCS) push SDK (not served): its content.
package com.coloros.mcssdk.mode;

public class AppMessage {
    private String content;

    public AppMessage() {
    }

    public AppMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
