/*
 * Builds the short "when and what" prompt for a contact's latest trigger: a relative or dated
 * time, followed by the trigger description cut to six characters. Strings come through a
 * provider, so the package-private constructor can supply one in place of the Android resources.
 * Formatting can also be given a fixed current time.
 */
package com.renbenix.obtenix.phone.ui.contact;

import com.renbenix.changjingmao.phone.R;
import com.renbenix.obtenix.application.StringsValue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LatestTriggerFormatter {

    private static final int MAX_TRIGGER_TEXT_LENGTH = 6;
    private static final long MINUTE_MILLIS = 60 * 1000L;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final long MAX_RELATIVE_DAY_MILLIS = 7 * DAY_MILLIS;
    /**
     * Times older than the relative range are shown in UTC+8, whatever the device's zone.
     */
    private static final TimeZone DISPLAY_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");

    private final StringProvider stringProvider;

    public LatestTriggerFormatter() {
        this(new AndroidStringProvider());
    }

    LatestTriggerFormatter(StringProvider stringProvider) {
        this.stringProvider = stringProvider;
    }

    public String createTriggerPromptByTriggerType(int triggerType, long lastTriggerTime, String lastTriggerText) {
        // A zero or negative time yields an empty prompt, so no trigger text appears.
        if (lastTriggerTime <= 0) {
            return "";
        }
        String triggerText;
        // Types 13 and 14 have their own texts; any other type uses the infrared text.
        if (triggerType == 13) {
            triggerText = stringProvider.getString(R.string.camera_picture_changed);
        } else if (triggerType == 14) {
            triggerText = stringProvider.getString(R.string.device_operated);
        } else {
            triggerText = stringProvider.getString(R.string.infrared_sensored);
        }
        return formatTriggeringTime(lastTriggerTime) + " " + truncateTriggerText(triggerText);
    }

    public String formatTriggeringTime(long sendTime) {
        return formatTriggeringTime(sendTime, System.currentTimeMillis());
    }

    String formatTriggeringTime(long sendTime, long now) {
        // A send time in the future gives a negative difference and so reads "刚刚".
        long subTime = now - sendTime;
        if (subTime < MINUTE_MILLIS) {
            return "刚刚";
        }
        if (subTime < HOUR_MILLIS) {
            // Division truncates: 150000 ms shows as 2 minutes ago, and 3599999 ms is still 59
            // minutes.
            return subTime / MINUTE_MILLIS + "分钟前";
        }
        if (subTime < DAY_MILLIS) {
            return subTime / HOUR_MILLIS + "小时前";
        }
        // The bound is inclusive: exactly 7 days gives "7天前", while one millisecond more gives a
        // month-day and time.
        if (subTime <= MAX_RELATIVE_DAY_MILLIS) {
            return subTime / DAY_MILLIS + "天前";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        simpleDateFormat.setTimeZone(DISPLAY_TIME_ZONE);
        return simpleDateFormat.format(new Date(sendTime));
    }

    String truncateTriggerText(String text) {
        if (text == null) {
            return "";
        }
        // Counts code points rather than chars, so a character stored as a surrogate pair counts
        // once and is never split.
        int codePointCount = text.codePointCount(0, text.length());
        if (codePointCount <= MAX_TRIGGER_TEXT_LENGTH) {
            return text;
        }
        // For a text of 8 code points, the end index lands after the sixth, which keeps the first
        // six.
        int endIndex = text.offsetByCodePoints(0, MAX_TRIGGER_TEXT_LENGTH);
        return text.substring(0, endIndex);
    }

    interface StringProvider {
        String getString(int stringId);
    }

    private static class AndroidStringProvider implements StringProvider {
        @Override
        public String getString(int stringId) {
            return StringsValue.getStringByID(stringId);
        }
    }
}
