/*
 * Dispatches incoming call signaling: the outer JSON message is parsed, its inner msg string is
 * parsed again into the sub-message model, and the type and group id decide what happens. When the
 * group id does not conflict with the current call session, the type selects a fresh handler for
 * offer, answer, candidate, bye or hangup. When it conflicts, an offer gets a busy reply and a
 * toast naming the caller, while other types are dropped. Any exception, including parse failures,
 * is logged and swallowed.
 */
package com.renbenix.obtenix.rtc.notification.impl;

import com.google.gson.Gson;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugincommon.NotificationProcessItf;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.call.XjbCallManager;
import com.renbenix.obtenix.rtc.notification.CommonNotificationBuilder;
import com.renbenix.obtenix.rtc.notification.entity.CallBusyNotification;
import com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype.WebrtcIISubMsgBase;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.IWebrtcSubMsgTypeProc;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.WebrtcMsgTypeAnswerProc;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.WebrtcMsgTypeByeProc;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.WebrtcMsgTypeCandidateProc;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.WebrtcMsgTypeHangUpProc;
import com.renbenix.obtenix.rtc.notification.impl.webrtcnoti.WebrtcMsgTypeOfferProc;
import com.renbenix.obtenix.ui.toast.ApplicationToastManager;
import com.renbenix.obtenix.ui.toast.ToastManager;
import com.renbenix.obtenix.userrelation.ContactListManager;
import com.renbenix.obtenix.userrelation.UIFriendManager;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

public class WebRTCIINotificationImpl implements NotificationProcessItf {



	@Override
	public void process(String message) {

		try {
			Logger.info("recv call msg=" + message);
			WebRtcIIExpNotification webRtcIModel = JsonUtils.jsonToBean(message, WebRtcIIExpNotification.class);
			Gson gson = new Gson();
			// The payload is JSON nested inside a string field, so it needs a second parse; Gson
			// returns null for a null or empty msg, and getType then throws into the catch below.
			WebrtcIISubMsgBase webrtcBaseModel = gson.fromJson(webRtcIModel.getMsg(), WebrtcIISubMsgBase.class);
			String type =webrtcBaseModel.getType();
			String groupId = webrtcBaseModel.getGroupId();
			Logger.info("rev:" +type+":" + groupId+":" + CallSessionManager.getInstance().getGroupId());

			// Looked up before branching because both the failure path and the busy path need the
			// sender's topic; it is null when the sender is not in the contact list.
			FriendInfo senderInfo = ContactListManager.getInstance().getFriendById(webRtcIModel.getSenderUid());

			if(!CallSessionManager.getInstance().isGroupIdConflictWithExistGroupId(groupId)) {

				IWebrtcSubMsgTypeProc subMsgTypeProc = null;
				// A null type makes the string switch throw a NullPointerException, which the
				// outer catch logs.
				switch (type) {
					case WebrtcIISubMsgBase.TYPE_OFFER:
						subMsgTypeProc = new WebrtcMsgTypeOfferProc();
						break;
					case WebrtcIISubMsgBase.TYPE_ANSWER:
						subMsgTypeProc = new WebrtcMsgTypeAnswerProc();
						break;
					case WebrtcIISubMsgBase.TYPE_CANDIDATE:
						subMsgTypeProc = new WebrtcMsgTypeCandidateProc();
						break;
					case WebrtcIISubMsgBase.TYPE_BYE:
						subMsgTypeProc = new WebrtcMsgTypeByeProc();
						break;
					case WebrtcIISubMsgBase.TYPE_HANGUP:
						subMsgTypeProc = new WebrtcMsgTypeHangUpProc();
						break;
					// Unknown types leave the handler null and are only logged below.
					default:
						break;
				}

				if (subMsgTypeProc != null) {
					// If a handler reports failure, the sender (when in the contact list) is sent a
					// bye so the call does not stay half set up.
					if (!subMsgTypeProc.process(webrtcBaseModel, webRtcIModel)) {
						Logger.error("bye or busy directly, process webrtc error:" + type);
						if (senderInfo != null) {
							XjbCallManager.getInstance().bye(senderInfo.getTopic_tome());
						} else {
							Logger.warn("sender friend info not exist, bye not sent");
						}
					}
				} else {
					Logger.error("unknown type error:" + type);
				}
			}
			else {
				if(WebrtcIISubMsgBase.TYPE_OFFER.equals(type)) {
					if(senderInfo != null) {
						// The busy reply is sent directly to the caller's topic through the host
						// network interface.
						CallBusyNotification busyBaseNotification = CommonNotificationBuilder.buildCallBusyNotification();
						SdkInterfaceManager.getHostNetItf().c2c_cmd_bytopic(senderInfo.getTopic_tome(), busyBaseNotification);
						Logger.info("busy now:"+ senderInfo.getFriend_id() + "," + senderInfo.getUser_tel());
						String displayName = UIFriendManager.getInstance().getFriendDisplayNameWithDefault(senderInfo);
						String promptText = String.format(StringsValue.getStringByID(R.string.busy_call_for_callee_tip_formatter),
								displayName);
						// The toast stays up for 10000 ms, that is 10 seconds.
						ToastManager.showApplicationToast(new ApplicationToastManager.ToastInfo(promptText, 10000L));
					}else{
						Logger.warn("sender friend info not exist");
					}
				}
				else{
					// Answers, candidates, byes and hangups for a group other than the current one
					// are ignored apart from this log.
					Logger.warn("drop for diff groupId:"+ groupId+", already exist:"+CallSessionManager.getInstance().getGroupId());
				}
			}

		} catch (Exception ex) {
			// Catches every Exception from parsing or handling, so the method never throws to its
			// caller, and the message is then lost.
			Logger.error("WebSocket message JSON parsing error: " + ex.getMessage());
			ex.printStackTrace();
		} 
	}
}
