/*
 * A Notification subtype describing a video call: caller identity strings, the ice type, video
 * server type and caller type, and a list of IceServer entries. Each accessor reads or writes one
 * field directly; none checks or copies its value.
 */
package com.renbenix.common.c2c;

import com.renbenix.obtenix.kmp.client.common.rtc.notification.Notification;
import com.renbenix.obtenix.kmp.common.api.bean.IceServer;

import java.util.LinkedList;

public class VideoCallNotification extends Notification {
   String caller_uid;
   String caller_name;
   String caller_identify;
   String caller_photo;
   String ice_type;
   /**
    * video_server_type and caller_type are ints accepted without range checks; unset, they read 0.
    */
   int video_server_type;
   int caller_type;
   /**
    * Declared as LinkedList rather than List, so setIceServers accepts only a LinkedList; the
    * stored list is the caller's own instance, so changes to it show through getIceServers.
    */
   LinkedList<IceServer> iceServers;

   public String getCaller_uid() {
      return caller_uid;
   }

   public void setCaller_uid(String caller_uid) {
      this.caller_uid = caller_uid;
   }

   public String getCaller_name() {
      return caller_name;
   }

   public String getIce_type() {
      return ice_type;
   }

   public void setIce_type(String ice_type) {
      this.ice_type = ice_type;
   }

   public void setCaller_name(String caller_name) {
      this.caller_name = caller_name;
   }

   public int getCaller_type() {
      return caller_type;
   }

   public void setCaller_type(int caller_type) {
      this.caller_type = caller_type;
   }

   public String getCaller_identify() {
      return caller_identify;
   }

   public void setCaller_identify(String caller_identify) {
      this.caller_identify = caller_identify;
   }

   public String getCaller_photo() {
      return caller_photo;
   }

   public void setCaller_photo(String caller_photo) {
      this.caller_photo = caller_photo;
   }

   public int getVideo_server_type() {
      return video_server_type;
   }

   public void setVideo_server_type(int video_server_type) {
      this.video_server_type = video_server_type;
   }

   public LinkedList<IceServer> getIceServers() {
      return iceServers;
   }

   public void setIceServers(LinkedList<IceServer> iceServers) {
      this.iceServers = iceServers;
   }
}
