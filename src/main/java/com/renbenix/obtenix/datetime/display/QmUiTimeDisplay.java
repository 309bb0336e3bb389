/*
 * Writes 12-hour clock text from a Calendar into TextViews. The screen saver gets the hour and the
 * zero-padded minute in separate views, and the desktop corner gets a single "h:mm" string.
 */
package com.renbenix.obtenix.datetime.display;

import android.widget.TextView;

import java.util.Calendar;

public class QmUiTimeDisplay {

    public void updateScreenSaverTimeDisplay(TextView hourFormatTextView,
                                             TextView minuteTextView,
                                             Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 13 to 23 become 1 to 11, while 0 and 12 stay as they are. For example, 00:05 shows
        // hour "0".
        hourFormatTextView.setText(hour > 12 ? hour - 12 + "" : hour + "");

        int minute = calendar.get(Calendar.MINUTE);
        minuteTextView.setText(minute < 10 ? "0" + minute : minute + "");
    }

    public void updateDesktopTopRightTimeDisplay(TextView timeDisplayTextView, Calendar calendar) {
        timeDisplayTextView.setText(getHourMinuteTimeDisplay(calendar));
    }

    private String getHourMinuteTimeDisplay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        StringBuilder stringBuilder = new StringBuilder();
        hour = hour > 12 ? hour - 12 : hour;
        // For example, 17:07 gives hour 5 and minute "07", so the result is "5:07".
        stringBuilder.append(hour).append(":").append(minute < 10 ? "0" + minute : minute);
        return stringBuilder.toString();
    }
}
