/*
 * Builds an upload record for the call just finished by combining per-call values from the
 * VideoHistory message (content, type, duration, start time) with the latest state held by the
 * CallSessionManager singleton, so it must run before that session state is reset for another
 * call.
 */
package com.renbenix.obtenix.rtc.callhistory;

import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.obtenix.entity.VideoCallRecordInfo;
import com.renbenix.obtenix.rtc.CallSessionManager;

public class VideoCallHistoryForUploadBuilder {

    public VideoCallRecordInfo createVideoHistoryRecordForThisCall(VideoHistory videoHistory, long callerId, String recordFileName){
        VideoCallRecordInfo rec = new VideoCallRecordInfo();
        CallSessionManager sessionManager = CallSessionManager.getInstance();
        rec.setGroup_id(sessionManager.getLatestCallGroupId());
        rec.setCalled_id(sessionManager.getCalleeUserId());
        rec.setCalled_name(sessionManager.getCalleeName());
        rec.setCall_details(videoHistory.getMsg_content());
        rec.setCaller_id(callerId);
        rec.setRecord_file_url(recordFileName + ".mp4");
        rec.setCall_type(videoHistory.getMsg_type());
        rec.setMissedReasonType(sessionManager.getMissedCallReasonType());
        rec.setCandidateType(sessionManager.getLatestActiveConnectionCandidateType());
        // Joined as send-recv, e.g. VP8 and H264 give VP8-H264; a missing side shows as null
        // through Java string concatenation.
        rec.setVideoCodec(sessionManager.getLatestVideoCodecSend() + "-" + sessionManager.getLatestVideoCodecRecv());
        rec.setCall_duration(videoHistory.getDuration());
        rec.setCall_start_time(videoHistory.getTime());
        return rec;
    }
}
