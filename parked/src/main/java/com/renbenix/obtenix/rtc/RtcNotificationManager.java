/*
 * Lazily created singleton that registers notification processors with NotificationService, offers
 * the MQTT sender, and sends notifications by topic through the host net interface. It does not
 * use the MQTT sender for that.
 */
package com.renbenix.obtenix.rtc;

import android.os.Handler;

import com.renbenix.common.notification.Notification;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.obtenix.qmsdk.messaging.INotificationDispatcher;
import com.renbenix.obtenix.qmsdk.messaging.INotificationSender;
import com.renbenix.obtenix.qmsdk.notification.NotificationService;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.qmsdk.rtc.mqtt.MqttNotificationSender;
import com.obtenix.qmsdk.rtc.INotificationManager;

@Deprecated
public class RtcNotificationManager implements INotificationManager {

	private RtcNotificationManager(){
		init();
	}
	
	/**
	 * volatile lets double-checked locking publish a fully constructed instance to other threads.
	 */
	private static volatile RtcNotificationManager instance = null;
	public static RtcNotificationManager getInstance(){
		if(instance == null){
			synchronized (RtcNotificationManager.class) {
				if(instance == null){
					instance = new RtcNotificationManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void addNotificationProcessor(int notifyType,
			NotificationProcessItf processor) {
		NotificationService.instance().addNotificationProcessor(notifyType, processor);
	}

	@Override
	public INotificationSender getSender() {
		return MqttNotificationSender.getInstance();
	}

	@Override
	public INotificationDispatcher getDispatcher() {
		return NotificationService.instance();
	}
	
	public void sendNotification(String topic, Notification notification) {
		SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(topic, notification) ;
	}

	private void init(){
		// The no-argument Handler binds to the Looper of the thread that first calls getInstance,
		// so that thread must have a Looper.
		NotificationService.instance().setProcessor(new Handler());
	}
}
