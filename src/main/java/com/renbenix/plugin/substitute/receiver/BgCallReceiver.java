/*
 * Turns a background-call broadcast into an RTC notification once the message connection is up.
 * For the renbenix.action.BGCALL action, it shows a preparing progress on the owner activity's UI
 * thread. It then starts a worker thread that polls every 100 ms, calling
 * MqttRobustOnlineManager.startMqttIfUserExist on each pass. When
 * GlobalMessageConnectState.connState reads 0, the worker sends a Notification carrying the
 * current user's id to the topic from the msg extra, closes the progress, and exits.
 */
package com.renbenix.plugin.substitute.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.plugin.substitute.component.ProcessShow;
import com.renbenix.plugin.substitute.manager.MasterFragmentController;
import com.renbenix.obtenix.application.GlobalMessageConnectState;
import com.renbenix.obtenix.client.common.rtc.mqtt.MqttRobustOnlineManager;
import com.renbenix.obtenix.client.common.rtc.notification.RtcNotificationManager;
import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;

public class BgCallReceiver extends BroadcastReceiver{

          boolean flag = true;
          @Override
          public void onReceive(Context context, Intent intent) {
                Logger.info("intent.getAction()=" + intent.getAction());
                // Other actions are only logged.
                if (intent.getAction().equals("renbenix.action.BGCALL")) {
                       // topic is final so the worker thread's anonymous class can capture it.
                       final String topic = intent.getStringExtra("msg");
                       Log.d("sub", "topic=" + topic);
                       // Each worker below keeps its own flag, so one broadcast's worker
                       // finishing does not end another broadcast's polling.
                       flag = true;
                       // ProcessShow is touched only on the UI thread, both here and when the
                       // worker closes it.
                       MasterFragmentController.getInstance().getOwner().runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                     ProcessShow.show(StringsValue.getStringByID(R.string.call_preparing_tip));
                              }
                       });
                       new Thread(new Runnable() {
                              @Override
                              public void run() {
                                     boolean flag = true;
                                     // Only a connState of 0 ends the loop; until then the thread
                                     // keeps polling and the progress stays shown.
                                     while (flag) {
                                            try {
                                                   MqttRobustOnlineManager.startMqttIfUserExist();
                                                   // Any nonzero state means not yet connected; the 100
                                                   // ms sleep keeps the loop from spinning.
                                                   if (GlobalMessageConnectState.connState != 0) {
                                                          Thread.sleep(100);
                                                   } else {
                                                          Notification notifaction = new Notification();
                                                          // The notification carries only the sender id of the
                                                          // host's current user and is sent to topic.
                                                          notifaction.setSenderUid(SdkInterfaceManager.getHostApplicationItf().get_me().getId());
                                                          RtcNotificationManager.getInstance().sendNotificationWithTokenOnly(topic, notifaction);
                                                          MasterFragmentController.getInstance().getOwner().runOnUiThread(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                        ProcessShow.close();
                                                                 }
                                                          });
                                                          flag = false;
                                                   }
                                            } catch (InterruptedException e) {
                                                   e.printStackTrace();
                                            }
                                     }
                              }
                       }).start();
                }
          }
}
