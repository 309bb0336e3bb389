/*
 * Turns a sensor trigger record into one display line: a formatted time followed by a localized
 * description chosen by the trigger type.
 */
package com.renbenix.obtenix.ui.contact;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LatestTriggerFormatter {
    public String createTriggerPromptByTriggerType(int triggerType, long triggerTime, String triggerContent) {
        // A zero or negative time yields an empty string, whatever the type.
        if (triggerTime <= 0) {
            return "";
        }
        // Any type other than 13 or 14 puts triggerContent directly before the sensor text, with
        // no space between them.
        String triggeringTime = formatTriggeringTime(triggerTime);
        // 13: camera picture changed, 14: device operated, otherwise infrared sensor
        if(triggerType==13)
            return triggeringTime + " " + StringsValue.getStringByID(R.string.camera_picture_changed);
        else if(triggerType==14)
            return (triggeringTime + " " + StringsValue.getStringByID(R.string.device_operated));
        else
            return triggeringTime + " " + triggerContent + StringsValue.getStringByID(R.string.infrared_sensored);
    }

    public String formatTriggeringTime(long triggerTime) {
        Date lastSensorTriggerDate = new Date(triggerTime);
        Date nowDate = new Date();
        SimpleDateFormat dateFormat;
        int lastSensorTriggerDateDay = lastSensorTriggerDate.getDate();
        int lastSensorTriggerDateMonth = lastSensorTriggerDate.getMonth();
        int nowDateDay = nowDate.getDate();
        int nowDateMonth = nowDate.getMonth();
        // Only day of month and month are compared, in the default time zone. A trigger at 14:20
        // today gives "14:20", and one at 14:20 yesterday gives the month and day followed by
        // "14:20".
        if (lastSensorTriggerDateDay != nowDateDay || lastSensorTriggerDateMonth != nowDateMonth) {
            dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        return dateFormat.format(lastSensorTriggerDate);
    }
}
