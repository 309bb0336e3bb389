/*
 * Names the string types of call signaling messages, with equality checks so callers can branch on
 * a received type.
 */
package com.renbenix.obtenix.rtc.callsignaling;

/**
 * 用于封装 WebRTC 呼叫阶段消息类型
 *
 */
public class WebrtcCallSignalingType {

    /**
     * WebRTC 发起呼叫过程中的消息类型
     */
    public static final String SIGNALING_OFFER = "offer";

    /**
     * WebRTC 被动呼叫方响应过程中的消息类型
     */
    public static final String SIGNALING_ANSWER = "answer";

    /**
     * WebRTC 传递 candidate 过程中的消息消息类型
     */
    public static final String SIGNALING_CANDIDATE = "candidate";

    public static final String SIGNALING_BYE = "bye";

    /**
     * Compares from the constant side, so a null type yields false rather than throwing.
     */
    public boolean isTypeOffer(String type) {
        return SIGNALING_OFFER.equals(type);
    }

    public boolean isTypeAnswer(String type) {
        return SIGNALING_ANSWER.equals(type);
    }

    public boolean isTypeCandidate(String type) {
        return SIGNALING_CANDIDATE.equals(type);
    }
}
