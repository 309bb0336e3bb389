/*
 * An action request subtype that adds only three action strings, for refreshing user, friend and
 * VIP data; it has no fields or behaviour.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.statefulsubtype;

import com.renbenix.obtenix.client.bothdeviceandphone.rtc.notification.entity.StatefulRequestActionNotification;

public class StatefulRequestEventRefresh extends StatefulRequestActionNotification {
    public static final
    String ACTION_REFRESH_USER = "refreshuser";
    public static final
    String ACTION_REFRESH_FRIEND = "refreshfriend";
    public static final
    String ACTION_REFRESH_VIP = "refreshvip";
}
