// A small replacement for info.mqtt.android.service.MqttTraceHandler (the Android MQTT service
// library, not served): the trace callback interface that MqttTraceCallback implements.
package info.mqtt.android.service;

public interface MqttTraceHandler {
    void traceDebug(String message);

    void traceError(String message);

    void traceException(String message, Exception e);
}
