// A small replacement for info.mqtt.android.service.MqttAndroidClient (the Android MQTT service
// library, not served). It hands every call on to paho's MqttAsyncClient (in memory persistence,
// no Android service) and reports what it does to the trace handler set with setTraceCallback.
package info.mqtt.android.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MqttAndroidClient {
    private final MqttAsyncClient client;
    private MqttTraceHandler traceHandler;

    public MqttAndroidClient(Context context, String serverURI, String clientId) {
        try {
            client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
        } catch (MqttException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setCallback(MqttCallback callback) {
        client.setCallback(callback);
    }

    public void setTraceCallback(MqttTraceHandler traceCallback) {
        this.traceHandler = traceCallback;
    }

    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
        trace("connect " + client.getServerURI());
        return client.connect(options, userContext, callback);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public IMqttToken subscribe(String[] topic, int[] qos, Object userContext, IMqttActionListener callback) throws MqttException {
        trace("subscribe " + topic.length + " topic(s)");
        return client.subscribe(topic, qos, userContext, callback);
    }

    public IMqttToken unsubscribe(String[] topic) throws MqttException {
        trace("unsubscribe " + topic.length + " topic(s)");
        return client.unsubscribe(topic);
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, Object userContext,
                                      IMqttActionListener callback) throws MqttException {
        trace("publish " + payload.length + " bytes");
        return client.publish(topic, payload, qos, retained, userContext, callback);
    }

    public void close() {
        try {
            if (client.isConnected()) {
                client.disconnectForcibly(0, 1000);
            }
            client.close(true);
        } catch (MqttException e) {
            if (traceHandler != null) {
                traceHandler.traceException("close", e);
            }
        }
    }

    private void trace(String message) {
        if (traceHandler != null) {
            traceHandler.traceDebug(message);
        }
    }
}
