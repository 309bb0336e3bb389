/*
 * Builds the VideoHistory record for a finished call from CallSessionManager's state and the
 * CallUtils name list. A connected call gets a duration, a message type chosen by participant
 * count and direction, and the joined participant names. A call that never connected gets duration
 * 0, a type chosen by direction, and the missed-call reason as JSON in the extra info, which
 * HistoryTipTextBuilder later parses. Both paths then set the end time and the contact id.
 */
package com.renbenix.obtenix.rtc.history.builder;

import com.google.gson.Gson;
import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.obtenix.rtc.CallSessionManager;
import com.renbenix.obtenix.rtc.history.bean.HistoryExtraInfoBean;
import com.obtenix.qmsdk.apprtc.CallUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocalVideoHistoryBuilder {

    public VideoHistory buildLocalVideoHistoryRecord(long startTime,
                                                     long endTime,
                                                     String endCallContactId,
                                                     String friendNameIfNull) {

        VideoHistory vhistory = new VideoHistory();
        HistoryExtraInfoBean infoBean = new HistoryExtraInfoBean();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (CallSessionManager.getInstance().isCallConnected()) {
            // Converts the millisecond difference to seconds, e.g. start 10000 and end 135000 give
            // 125.
            vhistory.setDuration((int) (endTime - startTime) / 1000);

            // More than one name selects type 13 for outgoing or 14 for incoming; otherwise an
            // outgoing call gets 1 and an incoming one 0.
            if (CallUtils.getInst().getCallnamelist().size() > 1) {
                if (CallSessionManager.getInstance().isCallOut()) {
                    vhistory.setMsg_type(13);
                } else {
                    vhistory.setMsg_type(14);
                }
            } else {
                if (CallSessionManager.getInstance().isCallOut()) {
                    vhistory.setMsg_type(1);
                } else {
                    vhistory.setMsg_type(0);
                }
            }

            StringBuffer names = new StringBuffer();
            for (String name : CallUtils.getInst().getCallnamelist()) {
                // A null entry and the literal text "null" are both replaced by the caller's
                // fallback name.
                if (name == null || name.equals("null")) {
                    name = friendNameIfNull;
                }
                names.append(name + ",");
            }
            try {
                // Drops the trailing comma and appends the count, e.g. names A and B give
                // "A,B(2)". With an empty list the end index is -1, so substring throws, the catch
                // swallows it and msg_content stays unset.
                String name_str = names.substring(0, names.length() - 1) + "(" + CallUtils.getInst().getCallnamelist().size() + ")";
                vhistory.setMsg_content(name_str);
            } catch (Exception e) {

            }

            vhistory.setIsvideomessage(0);
        } else {

            if (CallSessionManager.getInstance().isCallOut()) {
                vhistory.setMsg_type(4);
            } else {
                vhistory.setMsg_type(3);
            }
            vhistory.setDuration(0);
            // The reason code is written as JSON here so the tip builder can choose busy,
            // cancelled, timeout or refused text from it later.
            int missedCallReasonType = CallSessionManager.getInstance().getMissedCallReasonType();
            infoBean.setMissedCallReason(missedCallReasonType);
            Gson gson = new Gson();
            String s = gson.toJson(infoBean);
            vhistory.setExtrainfo(s);
        }

        // The record's time is the end time, formatted as yyyy-MM-dd HH:mm:ss in the device's
        // default time zone.
        vhistory.setTime(sdf.format(new Date(endTime)));
        vhistory.setVideomessagefile("");
        vhistory.setReadflag(0);
        // Concatenating with "" turns a null contact id into the text "null" instead of storing
        // null.
        vhistory.setContactid("" + endCallContactId);
        return vhistory;
    }
}
