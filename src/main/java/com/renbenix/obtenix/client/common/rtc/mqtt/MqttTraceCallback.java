/*
 * Sends MQTT client trace output to two places. Debug lines go to the Android log, and errors and
 * exceptions go to the SDK logger.
 */
package com.renbenix.obtenix.client.common.rtc.mqtt;

import android.util.Log;

import com.renbenix.obtenix.kmp.client.common.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

import info.mqtt.android.service.MqttTraceHandler;

public class MqttTraceCallback implements MqttTraceHandler {

    @Override
    public void traceDebug(String s) {
        // Debug output skips the SDK logger and is written under the fixed "MQTT" tag.
        Log.d("MQTT", s);
    }

    @Override
    public void traceError(String s) {
        getLogger().error(s);
    }

    @Override
    public void traceException(String s, Exception e) {
        // Only the exception message is appended, directly after the text, with "null" used when e
        // is null, so no stack trace is logged.
        getLogger().error("ex:" + s + (e != null ? e.getMessage() : "null"));
    }

    private ILogger getLogger() {
        return SdkContext.getLogger();
    }
}
