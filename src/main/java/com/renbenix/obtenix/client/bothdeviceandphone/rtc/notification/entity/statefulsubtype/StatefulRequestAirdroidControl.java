/*
 * An action request subtype that adds only one constant, the "restart" action string, and no
 * fields or behaviour.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestActionNotification;

public class StatefulRequestAirdroidControl extends StatefulRequestActionNotification {
    public static final
    String ACTION_RESTART_AIRDROID = "restart";
}
