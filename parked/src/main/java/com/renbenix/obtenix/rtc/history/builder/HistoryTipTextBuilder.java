/*
 * Turns the missed-call reason stored as JSON in a VideoHistory's extra info into the tip text for
 * a call that never connected. Both methods start from the generic disconnection string and
 * replace it only when the parsed reason is 1, 2, 3 or 4. The outgoing method uses the peer_
 * strings for busy, timeout and refused. The incoming method uses the peer_ string only for
 * cancelled.
 */
package com.renbenix.obtenix.rtc.history.builder;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.publiclibrary.R;
import com.renbenix.obtenix.rtc.history.bean.HistoryExtraInfoBean;

public class HistoryTipTextBuilder {

    public String getCallOutNotConnectedText(VideoHistory vhistory) {
        String content = StringsValue.getStringByID(R.string.disconnection_video_call);
        String extraInfo = vhistory.getExtrainfo();
        // A null or empty extra info skips parsing, so the record gets the generic
        // disconnection_video_call string.
        if (!TextUtils.isEmpty(extraInfo)) {
            Gson gson = new Gson();
            HistoryExtraInfoBean infoBean = gson.fromJson(extraInfo, HistoryExtraInfoBean.class);
            // Any reason outside 1 to 4, such as 0, matches no branch and keeps the generic
            // string.
            int reason = infoBean.getMissedCallReason();
            if (4 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_peer_busy);
            } else if (3 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_cancelled);
            } else if (1 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_peer_timeout);
            } else if (2 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_peer_refused);
            }
        }
        return content;
    }

    public String getCallInNotConnectedText(VideoHistory vhistory) {
        String content = StringsValue.getStringByID(R.string.disconnection_video_call);
        String extraInfo = vhistory.getExtrainfo();
        // Same parsing and fallback as the outgoing method; only the chosen string resources
        // differ.
        if (!TextUtils.isEmpty(extraInfo)) {
            Gson gson = new Gson();
            HistoryExtraInfoBean infoBean = gson.fromJson(extraInfo, HistoryExtraInfoBean.class);
            int reason = infoBean.getMissedCallReason();
            if (4 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_busy);
            } else if (3 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_peer_cancelled);
            } else if (1 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_timeout);
            } else if (2 == reason) {
                content = StringsValue.getStringByID(R.string.disconnection_video_call_refused);
            }

        }
        return content;
    }
}
