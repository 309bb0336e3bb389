/*
 * A reply notification that adds nothing to the common stateful reply and serves only as a
 * separate type.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulReplyCommonNotification;

public class StatefulReplySessionControl extends StatefulReplyCommonNotification {
}
