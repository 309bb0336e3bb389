/*
 * Plain data holder that adds a message type string and an action string to what BaseTimeStampBean
 * supplies; the fields are package-private, so classes in this package can read them directly.
 */
package com.renbenix.obtenix.qmipc.appsipc.payload.bean;

public class AnswerInfoBean extends BaseTimeStampBean {
    String answerMsgType;
    String answerAction;

    public String getAnswerAction() {
        return answerAction;
    }

    public void setAnswerAction(String answerAction) {
        this.answerAction = answerAction;
    }

    public String getAnswerMsgType() {
        return answerMsgType;
    }

    public void setAnswerMsgType(String answerMsgType) {
        this.answerMsgType = answerMsgType;
    }
}
