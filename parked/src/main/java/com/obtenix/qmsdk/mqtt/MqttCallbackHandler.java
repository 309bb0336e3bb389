package com.obtenix.qmsdk.mqtt;

import com.renbenix.obtenix.platform.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MqttCallbackHandler Receives callbacks from the MqttClient and forwards
 * connection loss and arrived messages to MqttUtil.
 */
public class MqttCallbackHandler implements MqttCallback {

    private ILogger logger = SdkContext.getLogger();


    /**
     * Creates an <code>MqttCallbackHandler </code> object
     *
     * @param clientId The clientId for which this handler is being used
     */
    public MqttCallbackHandler(String clientId) {

    }
    /**
     * The logger is fetched on every call instead of being held in the field.
     */
    protected static ILogger getLogger(){
        return SdkContext.getLogger();
    }

    /**
     * @see MqttCallback#connectionLost(Throwable)
     */
    @Override
    public void connectionLost(Throwable cause) {

        getLogger().warn("connectionLost event");
        // A stack trace is printed only when the cause has a nested cause, and only that nested
        // message is logged.
        if (cause != null) {
            if (cause.getCause() != null) {
                getLogger().error("cause:" + cause.getCause().getMessage());
                cause.printStackTrace();
            }
        }
        // MqttUtil is notified whether or not a cause was given.
        MqttUtil.getInstance().onConnectionLost();
    }

    /**
     * @see MqttCallback#messageArrived(String, MqttMessage)
     */
    @Override
    public void messageArrived(String topic, MqttMessage message)
            throws Exception {

        // The payload is decoded with the platform default charset. The topic is not passed on, so
        // messages from all subscribed topics are handled alike.
        String messageString = new String(message.getPayload());
        MqttUtil.getInstance().onMessageArrived(messageString);
    }

    /**
     * @see MqttCallback#deliveryComplete(IMqttDeliveryToken)
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

}
