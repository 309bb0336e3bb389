/*
 * A callback that receives the raw notification text for a log upload.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.impl;

@FunctionalInterface
public interface UploadLogRequestHandler {
    void uploadLog(String text);
}
