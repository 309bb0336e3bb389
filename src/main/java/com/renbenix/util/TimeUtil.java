package com.renbenix.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * Minute of the day (0..1439) of a time in milliseconds, in the phone's time zone; 9:00 gives 540.
     */
    public static int getMuniteForDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }
}
