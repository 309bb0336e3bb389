/*
 * Named call event type that adds nothing beyond DefaultXjbCallEventType, which receives the name.
 */
package com.renbenix.obtenix.rtc.call;

import com.renbenix.obtenix.qmsdk.rtc.call.DefaultXjbCallEventType;

public class XjbCallEventType extends DefaultXjbCallEventType {
    public XjbCallEventType(String name) {
        super(name);
    }
}
