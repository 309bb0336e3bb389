/*
 * Turns a raw call history list into a display list by walking it from its last element to its
 * first and inserting label rows. Each label row is a LocalChatHistory with msg_type 2 whose time
 * field holds the label text. Both public methods clear output first, leave it empty for a null or
 * empty source, and do nothing if output is null. One labels each change of calendar day; the
 * other labels the first entry, any day change, and any gap of five minutes or more.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.ui.videocall.callhistory;

import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通话历史列表格式化工具，负责将原始历史记录转换为带有日期/5分钟标签的展示列表。
 */
public class CallHistoryListFormatter {
    private static final String HISTORY_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String UNKNOWN_TIME_TEXT = "时间未知";
    private static final long FIVE_MINUTES_MILLIS = 5 * 60 * 1000L;

    /**
     * 按日期插入分组标签。
     */
    public void groupHistoryByDate(List<LocalChatHistory> resource, List<LocalChatHistory> output) {
        if (output == null) {
            return;
        }
        output.clear();
        if (resource == null || resource.size() == 0) {
            return;
        }

        // Starts at the current time, so entries from today get no date label until an entry from
        // another day has appeared.
        Date tmpTime = new Date();
        for (int i = resource.size() - 1; i >= 0; i--) {
            LocalChatHistory currChat = resource.get(i);
            SimpleDateFormat sdf = new SimpleDateFormat(HISTORY_TIME_PATTERN);
            try {
                Date currTime = sdf.parse(currChat.getTime());
                SimpleDateFormat sdf_tmp = new SimpleDateFormat("yyyy-MM-dd");
                // Days are compared as yyyy-MM-dd strings, and tmpTime moves only when a label is
                // added, so each run of same-day entries gets one label.
                if (!sdf_tmp.format(currTime).equalsIgnoreCase(sdf_tmp.format(tmpTime))) {
                    LocalChatHistory addDate = new LocalChatHistory();
                    addDate.setMsg_type(2);
                    SimpleDateFormat addSdf = new SimpleDateFormat(StringsValue.getStringByID(R.string.date_format));
                    addDate.setTime(addSdf.format(currTime));
                    output.add(addDate);
                    tmpTime = currTime;
                }
            } catch (Exception e) {
                // An unparsable time is logged and the entry is still added, with no label.
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }

            output.add(currChat);
        }
    }

    /**
     * 按 5 分钟或跨天插入时间标签。
     */
    public void groupHistoryByFiveMinute(List<LocalChatHistory> resource, List<LocalChatHistory> output) {
        if (output == null) {
            return;
        }
        output.clear();
        if (resource == null || resource.size() == 0) {
            return;
        }

        // One formatter with the fixed pattern is shared by the whole loop; blank or unparsable
        // times come back null.
        SimpleDateFormat sdf = new SimpleDateFormat(HISTORY_TIME_PATTERN, Locale.CHINA);
        Date previousValidTime = null;
        // Stays false until a non-null entry is added, so the first such entry is preceded by a
        // label, even one built from raw or unknown-time text.
        boolean labeled = false;

        for (int i = resource.size() - 1; i >= 0; i--) {
            LocalChatHistory currChat = resource.get(i);
            String timeText = currChat == null ? null : currChat.getTime();
            Date currentTime = parseHistoryTime(sdf, timeText);

            if (currentTime != null) {
                if (!labeled || shouldInsertFiveMinuteLabel(previousValidTime, currentTime)) {
                    output.add(buildDateHistory(formatFiveMinuteLabel(currentTime)));
                }
                // Only parsable times advance this, so an unparsable entry neither gets a label
                // nor resets the gap.
                previousValidTime = currentTime;
            } else if (!labeled) {
                output.add(buildDateHistory(fallbackTimeText(timeText)));
            }

            if (currChat != null) {
                output.add(currChat);
                labeled = true;
            }
        }
    }

    private Date parseHistoryTime(SimpleDateFormat sdf, String timeText) {
        try {
            if (timeText == null || timeText.trim().length() == 0) {
                return null;
            }
            return sdf.parse(timeText);
        } catch (Exception e) {
            Logger.error("parse history time failed:" + e.getMessage());
            return null;
        }
    }

    private boolean shouldInsertFiveMinuteLabel(Date previousTime, Date currentTime) {
        if (previousTime == null) {
            return true;
        }
        if (!isSameDay(previousTime, currentTime)) {
            return true;
        }
        // The gap is measured from the previous parsed entry, not from the last label: 10:00,
        // 10:03, 10:06 give one label, since each step is three minutes.
        return Math.abs(currentTime.getTime() - previousTime.getTime()) >= FIVE_MINUTES_MILLIS;
    }

    private boolean isSameDay(Date firstTime, Date secondTime) {
        // Compares year and day of year in the default time zone.
        Calendar first = Calendar.getInstance(Locale.CHINA);
        first.setTime(firstTime);
        Calendar second = Calendar.getInstance(Locale.CHINA);
        second.setTime(secondTime);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 格式化 5 分钟标签文案。
     */
    private String formatFiveMinuteLabel(Date time) {
        Calendar today = Calendar.getInstance(Locale.CHINA);
        Calendar target = Calendar.getInstance(Locale.CHINA);
        target.setTime(time);

        String clock = new SimpleDateFormat("HH:mm", Locale.CHINA).format(time);
        if (isSameDay(today.getTime(), time)) {
            return "今天 " + clock;
        }

        // Yesterday is tested before the year check, so on the first day of a year a time from the
        // previous day still reads as yesterday.
        Calendar yesterday = Calendar.getInstance(Locale.CHINA);
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday.getTime(), time)) {
            return "昨天 " + clock;
        }

        // Other days of the current year show month and day; earlier years add the year.
        if (today.get(Calendar.YEAR) == target.get(Calendar.YEAR)) {
            return new SimpleDateFormat("M月d日 HH:mm", Locale.CHINA).format(time);
        }
        return new SimpleDateFormat("yyyy年M月d日 HH:mm", Locale.CHINA).format(time);
    }

    private String fallbackTimeText(String timeText) {
        // Null or blank text becomes UNKNOWN_TIME_TEXT; otherwise the raw unparsable text is shown
        // as the label.
        return (timeText == null || timeText.trim().length() == 0) ? UNKNOWN_TIME_TEXT : timeText;
    }

    private LocalChatHistory buildDateHistory(String timeText) {
        LocalChatHistory dateHistory = new LocalChatHistory();
        dateHistory.setMsg_type(2);
        dateHistory.setTime(timeText);
        return dateHistory;
    }
}
