package com.obtenix.qmsdk.mqtt;

import android.content.Context;

import com.renbenix.obtenix.platform.log.ILogger;
import com.obtenix.qmsdk.SdkContext;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The Class ActionListener. Will be notified when an Action
 * succeeds or fails.
 */
class ActionListener implements IMqttActionListener {
    /**
     * The Action.
     */
    private Action action;
    /**
     * The context.
     */
    private Context context;
    /**
     * The client id.
     */
    private String clientId;

    /**
     * The logger is taken once, when the listener is created.
     */
    private ILogger logger = SdkContext.getLogger();

    /**
     * Instantiates a new action listener.
     *
     * @param action   the action
     * @param clientId the client id
     */
    public ActionListener(Action action, String clientId) {
        this.context = context;
        this.action = action;
        this.clientId = clientId;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.paho.client.mqttv3.IMqttActionListener#onSuccess(org.eclipse
     * .paho.client.mqttv3.IMqttToken)
     */
    @Override
    public void onSuccess(IMqttToken token) {
        // Only successes for the current client id reach MqttUtil. Results from a client that has
        // since been replaced are logged and dropped.
        if (!MqttUtil.getInstance().isMqttClientIdEqual(clientId)) {
            logger.error("onSuccess clientId error!");
            return;
        }
        // Each action maps to one MqttUtil success callback. A new Action value needs a case here
        // and in onFailure, or it is silently ignored.
        switch (action) {
            case CONNECT:
                connect();
                break;
            case DISCONNECT:
                disconnect();
                break;
            case SUBSCRIBE:
                subscribe();
                break;
            case PUBLISH:
                publish();
                break;
        }
    }

    private void publish() {
        MqttUtil.getInstance().onPublishSuccess();
    }

    private void subscribe() {
        MqttUtil.getInstance().onSubscribeSuccess();

    }

    private void disconnect() {
        MqttUtil.getInstance().onDisconnectSuccess();
    }

    private void connect() {
        MqttUtil.getInstance().onConnectSuccess();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.paho.client.mqttv3.IMqttActionListener#onFailure(org.eclipse
     * .paho.client.mqttv3.IMqttToken, java.lang.Throwable)
     */
    @Override
    public void onFailure(IMqttToken token, Throwable exception) {
        // As in onSuccess, only failures for the current client id reach MqttUtil. Results from a
        // client that has since been replaced are logged and dropped.
        if (!MqttUtil.getInstance().isMqttClientIdEqual(clientId)) {
            logger.error("onFailure clientId error!");
            return;
        }
        switch (action) {
            case CONNECT:
                connect(exception);
                break;
            case DISCONNECT:
                disconnect(exception);
                break;
            case SUBSCRIBE:
                subscribe(exception);
                break;
            case PUBLISH:
                publish(exception);
                break;
        }
    }

    private void publish(Throwable throwable) {
        MqttUtil.getInstance().onPublishFail(throwable);
    }

    private void subscribe(Throwable throwable) {
        MqttUtil.getInstance().onSubscribeFail(throwable);
    }

    private void disconnect(Throwable throwable) {
        MqttUtil.getInstance().onDisconnectFail(throwable);

    }

    private void connect(Throwable throwable) {
        MqttUtil.getInstance().onConnectionFail(throwable);
    }

    /**
     * The Enum Action.
     */
    enum Action {

        /**
         * The CONNECT.
         */
        CONNECT,
        /**
         * The DISCONNECT.
         */
        DISCONNECT,
        /**
         * The SUBSCRIBE.
         */
        SUBSCRIBE,
        /**
         * The PUBLISH.
         */
        PUBLISH
    }
}
