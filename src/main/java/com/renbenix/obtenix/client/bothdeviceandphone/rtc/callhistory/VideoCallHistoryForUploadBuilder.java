/*
 * Assembles the upload record for the call that just ended. It joins the local history entry with
 * group, callee, codec, candidate and missed-reason values held by the CallSessionManager
 * singleton. Reading the route-quality note also asks the manager to clear it, so the note is
 * consumed once per record built.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.CallSessionManager;
import com.renbenix.obtenix.entity.VideoCallRecordInfo;
import com.renbenix.obtenix.log.Logger;

/*
该类形式化本次通话的记录对象，以便上传到服务器
*/
public class VideoCallHistoryForUploadBuilder {


    public VideoCallRecordInfo createVideoHistoryRecordForThisCall(LocalChatHistory historyRecord,  long selfId , String recordFileName) {
        VideoCallRecordInfo videoCallRecordInfo = new VideoCallRecordInfo();
        videoCallRecordInfo.setGroup_id(CallSessionManager.getInstance().getLatestCallGroupId());
        videoCallRecordInfo.setCalled_id(CallSessionManager.getInstance().getCalleeUserId());
        videoCallRecordInfo.setCalled_name(CallSessionManager.getInstance().getCalleeName());
        videoCallRecordInfo.setCall_details(historyRecord.getMsg_content());
        videoCallRecordInfo.setCaller_id(selfId);


        // The caller passes the file name without an extension, and ".mp4" is appended: "rec42"
        // becomes "rec42.mp4".
        videoCallRecordInfo.setRecord_file_url( recordFileName+".mp4");
        videoCallRecordInfo.setCall_type(historyRecord.getMsg_type());

        videoCallRecordInfo.setMissedReasonType(CallSessionManager.getInstance().getMissedCallReasonType());

        videoCallRecordInfo.setCandidateType(CallSessionManager.getInstance().getLatestActiveConnectionCandidateType());

        String callRouteQualityRecordNote =  consumeLatestCallRouteQualityRecordNote();

        videoCallRecordInfo.setCall_note(callRouteQualityRecordNote);
        // The log marks fallbackCompleted only for the "P2P转Relay;" prefix, while
        // fallbackTriggered also covers the failed and pending prefixes. A null note is logged as
        // "-" with length 0.
        Logger.info("call_route_record_note note=" + (callRouteQualityRecordNote == null ? "-" : callRouteQualityRecordNote)
                + " fallbackTriggered=" + isRelayFallbackTriggered(callRouteQualityRecordNote)
                + " fallbackCompleted=" + (callRouteQualityRecordNote != null && callRouteQualityRecordNote.startsWith("P2P转Relay;"))
                + " length=" + (callRouteQualityRecordNote != null ? callRouteQualityRecordNote.length() : 0));

        // Joins the send and receive codecs with "-", for example "H264" and "VP8" give
        // "H264-VP8".
        String codecRecord = CallSessionManager.getInstance().getLatestVideoCodecSend()
                + "-"
                + CallSessionManager.getInstance().getLatestVideoCodecRecv();

        videoCallRecordInfo.setVideoCodec(codecRecord);
        videoCallRecordInfo.setCall_duration(historyRecord.getDuration());
        videoCallRecordInfo.setCall_start_time(historyRecord.getTime());

        return videoCallRecordInfo;
    }

    /**
     * Reads before clearing. Reversing the order would lose the note, and the
     * "history_record_built" argument labels why it was cleared.
     */
    static String consumeLatestCallRouteQualityRecordNote() {
        CallSessionManager callSessionManager = CallSessionManager.getInstance();
        String note = callSessionManager.getLatestCallRouteQualityRecordNote();
        callSessionManager.clearLatestCallRouteQualityRecordNote("history_record_built");
        return note;
    }

    /**
     * Null or the "未执行" prefix gives false. The plain, "失败" and "待确认" prefixes give true, and any
     * other text gives false.
     */
    static boolean isRelayFallbackTriggered(String note) {
        if (note == null || note.startsWith("P2P转Relay未执行;")) {
            return false;
        }
        return note.startsWith("P2P转Relay;")
                || note.startsWith("P2P转Relay失败;")
                || note.startsWith("P2P转Relay待确认;");
    }
}
