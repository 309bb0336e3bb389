/*
 * An action request subtype that defines only a "restart" action string for apuppet, with no
 * fields or behaviour.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestActionNotification;

public class StatefulRequestApuppetControl extends StatefulRequestActionNotification {
    public static final
    String ACTION_RESTART_APUPPET = "restart";
}
