/*
 * Declares a class with no fields, methods or declared constructor.
 */
package com.renbenix.obtenix.platform.rtc.messaging.mqtt;

public class MqttMessagingManager {

}
