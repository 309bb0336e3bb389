/*
 * Decides whether a clock time falls inside a daily HH:mm window, including windows that wrap past
 * midnight. The two wrapper overloads turn a millisecond timestamp or the current moment into a
 * Date and delegate to the Date version. That version parses all three values with the same
 * pattern, so only hour and minute are compared.
 */
package com.renbenix.obtenix.datetime;

import com.renbenix.obtenix.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRangeHelper {

    public boolean isTimeInTimeRange(Date nowDate, String startTime,
                                     String endTime) {
        boolean isInTimeRange = false;
        long now, startTimeLong, endTimeLong;
        // Formatting now to "HH:mm" and parsing it back drops the date and seconds, so 14:30:59 on
        // any day becomes the same instant as a parsed "14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",
                Locale.getDefault());
        String nowTime = sdf.format(nowDate);

        try {
            now = sdf.parse(nowTime).getTime();
            startTimeLong = sdf.parse(startTime).getTime();
            endTimeLong = sdf.parse(endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            Logger.error("ex:" + e.getMessage());
            // A start or end string that does not parse as HH:mm makes the result false.
            return isInTimeRange;
        }
        // A normal window includes both ends. For example, 09:00 to 17:00 contains 09:00 and
        // 17:00. Equal start and end match only that exact minute.
        if (endTimeLong >= startTimeLong) {
            if (now >= startTimeLong && now <= endTimeLong) {
                isInTimeRange = true;
            } else {
                isInTimeRange = false;
            }
        } else {
            // A window that wraps midnight, such as 22:00 to 06:00, matches 23:00 (at or after
            // start) and 05:00 (at or before end), but not 12:00.
            if (now <= endTimeLong || now >= startTimeLong) {
                isInTimeRange = true;
            } else {
                isInTimeRange = false;
            }
        }
        return isInTimeRange;
    }

    public boolean isTimeInTimeRange(long currentTimeMillis, String startTime,
                                     String endTime) {
        return isTimeInTimeRange(new Date(currentTimeMillis), startTime, endTime);
    }

    public boolean isNowInTimeRange(String startTime, String endTime) {
        return isTimeInTimeRange(new Date(), startTime, endTime);
    }
}
