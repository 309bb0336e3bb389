/*
 * Model for the inner JSON of a call signaling message, filled by Gson from the msg field and read
 * by the dispatcher, which switches on type and checks groupId against the active session. One
 * flat class carries the fields of every type: sdp for offers and answers, call options for
 * offers, id, label and candidate for candidates, and reason for bye and hangup. Fields that a
 * type does not use stay null, or 0 for label. The string constants give the accepted type, reason
 * and feature flag values.
 */
package com.renbenix.obtenix.rtc.notification.entity.webrtcsubmsgtype;

public class WebrtcIISubMsgBase {
    public static final String REASON_TYPE_NORMAL_HANGUP = "normal";
    public static final String REASON_TYPE_AUTO_ANSWER_DISABLED = "autoAnswerDisabled";
    public static final String REASON_TYPE_SUBSCRIBE_EXPIRED = "vipExpired";
    public static final String REASON_TYPE_INTERNAL_ERROR = "internalError";

    /**
     * Wire values of the type field; the dispatcher's switch matches them exactly and
     * case-sensitively, so any other spelling is treated as unknown.
     */
    public static final String TYPE_ANSWER = "answer";
    public static final String TYPE_BYE = "bye";
    public static final String TYPE_OFFER = "offer";
    public static final String TYPE_CANDIDATE = "candidate";
    public static final String TYPE_HANGUP = "hangup";

    /**
     * The private field names double as JSON keys for Gson, so renaming one silently stops it from
     * being filled.
     */
    private String type;
    private String orientation;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getOrientation() {
        return orientation;
    }
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    private String groupId;

    public String getGroupId() {
        return groupId;
    }
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    // for offer, answer
    private String sdp;

    public String getSdp() {
        return sdp;
    }
    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    // for offer
    private String isMcall;
    public String getIsMcall() {
        return isMcall;
    }
    public void setIsMcall(String isMcall) {
        this.isMcall = isMcall;
    }

    private String isAudioCall;
    public String getIsAudioCall() {
        return isAudioCall;
    }
    public void setIsAudioCall(String isAudioCall) {
        this.isAudioCall = isAudioCall;
    }

    /**
     * The key is serivcecall as spelled, and it must match the sender's JSON key exactly.
     */
    private String serivcecall;
    public String getSerivcecall() {
        return serivcecall;
    }
    public void setSerivcecall(String serivcecall) {
        this.serivcecall = serivcecall;
    }

    private String needrecording;
    public String getNeedrecording() {
        return needrecording;
    }
    public void setNeedrecording(String needrecording) {
        this.needrecording = needrecording;
    }

    private String callWay;
    public String getCallWay() {
        return callWay;
    }
    public void setCallWay(String callWay) {
        this.callWay = callWay;
    }

    private String appVer;
    public String getAppVer() {
        return appVer;
    }
    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    /**
     * Tokens that may appear in ftFlags, which is stored as one raw string with no parsing in this
     * class.
     */
    public static final String FEATURE_FLAG_SUPPORT_BYE_WITH_REASON_1_MONITORING_WITH_MANUAL_ANSWER = "bye1";
    public static final String FEATURE_FLAG_SESSION_NEED_MANUAL_ANSWER = "manualanswer";
    public static final String FEATURE_FLAG_SCREEN_SHARING_CALL = "screensharing";

    private String ftFlags;
    public String getFtFlags() {
        return ftFlags;
    }
    public void setFtFlags(String ftFlags) {
        this.ftFlags = ftFlags;
    }

    private String videoRes;
    public String getVideoRes() {
        return videoRes;
    }
    public void setVideoRes(String videoRes) {
        this.videoRes = videoRes;
    }

    // for candidate
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * label is a primitive int, so a message without it yields 0 rather than null.
     */
    private int label;
    public int getLabel() {
        return label;
    }
    public void setLabel(int label) {
        this.label = label;
    }

    private String candidate;
    public String getCandidate() {
        return candidate;
    }
    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }

    // make reason type for hangup & bye
    private String reason;
    public String getReason() {
        return reason;
    }
    public void setReason(String reason) {
        this.reason = reason;
    }
}
