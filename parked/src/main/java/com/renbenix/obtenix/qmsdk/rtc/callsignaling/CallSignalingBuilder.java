/*
 * Builds the call "bye" signal: a JSON object with type "bye", the current call session's group id
 * and a caller-given reason, serialized into a WebRtcIIExpNotification with notify type 2001. The
 * session manager and logger come from SdkContext through protected methods that a subclass can
 * override. jsonPut catches JSON errors, so a bad field is left out rather than aborting the
 * build.
 */
package com.renbenix.obtenix.qmsdk.rtc.callsignaling;

import com.renbenix.obtenix.platform.log.ILogger;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.obtenix.qmsdk.SdkContext;
import com.renbenix.obtenix.client.common.rtc.notification.WebRtcIIExpNotification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ class: CallSignalingBuilder
 * @ description: call信令组包
 */
public class CallSignalingBuilder {
    public WebRtcIIExpNotification buildCallByeSignaling(String reason) {
        JSONObject callObj = new JSONObject();

        jsonPut(callObj, "type", "bye");
        // The group id is read when this method runs, so the signal carries whatever group the
        // session holds at that moment.
        jsonPut(callObj, "groupId", getCallSession().getGroupId());
        jsonPut(callObj, "reason", reason);

        WebRtcIIExpNotification n = new WebRtcIIExpNotification();
        n.setNotify_type(2001);
        n.setMsg(callObj.toString());

        return n;
    }

    // util funcs
    protected void jsonPut(JSONObject obj, String name, Object value) {
        try {
            obj.put(name, value);
        } catch (JSONException e) {
            getLogger().error("ex:" + e.getMessage());
            e.printStackTrace();
        }
    }

    protected ICallSessionManager getCallSession() {
        return SdkContext.getCallSessionManager();
    }

    protected ILogger getLogger() {
        return SdkContext.getLogger();
    }
}
