/*
 * Adds two call event kinds to the inherited set as shared static instances, each built from its
 * own name string; the public constructor still lets other kinds be created.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.call;

import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType;

public class XjbCallEventType extends DefaultXjbCallEventType {

    /**
     * 呼出的通话被对端接听
     */
    public static final XjbCallEventType CALL_OUT_ACCEPTED = new XjbCallEventType("CALL_OUT_ACCEPTED");

    /**
     * 心跳触发本地挂断
     */
    public static final XjbCallEventType CALL_HEART_BEAT_TO_HANG_UP = new XjbCallEventType("CALL_HEART_BEAT_TO_HANG_UP");

    public XjbCallEventType(String type) {
        super(type);
    }

}
