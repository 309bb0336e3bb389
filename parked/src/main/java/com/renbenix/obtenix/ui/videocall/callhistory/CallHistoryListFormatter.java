/*
 * Builds a display list of call history entries in the reverse of the input order, inserting a
 * date header entry before each run of entries that falls on a new calendar day.
 */
package com.renbenix.obtenix.ui.videocall.callhistory;

import com.renbenix.plugincommon.VideoHistory;
import com.renbenix.obtenix.application.StringsValue;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.publiclibrary.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallHistoryListFormatter {

    public void groupHistoryByDate(List<VideoHistory> historyList,
                                   List<VideoHistory> historyGroupByDateList) {
        if (historyGroupByDateList == null) {
            return;
        }
        historyGroupByDateList.clear();
        if (historyList == null || historyList.size() == 0) {
            return;
        }
        // Starts at the current time, so the newest entries dated today get no header. A header
        // appears only when an entry's yyyy-MM-dd day differs from the last header's day, or from
        // today before any header exists.
        Date hisTime = new Date();

        for (int i = historyList.size() - 1; i >= 0; i--) {
            VideoHistory videoHistory = historyList.get(i);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = dateFormat.parse(videoHistory.getTime());
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                if (!dateFormat1.format(date).equalsIgnoreCase(dateFormat1.format(hisTime))) {
                    VideoHistory dateVideoHistory = new VideoHistory();
                    // Header rows are marked with msg_type 2 and carry the date, formatted with
                    // the localized date_format pattern, in their time field.
                    dateVideoHistory.setMsg_type(2);
                    SimpleDateFormat daterDormat2 = new SimpleDateFormat(StringsValue.getStringByID(R.string.date_format));
                    dateVideoHistory.setTime(daterDormat2.format(date));
                    hisTime = date;
                    historyGroupByDateList.add(dateVideoHistory);
                }
            } catch (Exception e) {
                Logger.error("ex:" + e.getMessage());
                e.printStackTrace();
            }
            // Runs even when parsing fails, so an entry with an unparseable time is kept but
            // produces no header.
            historyGroupByDateList.add(videoHistory);
        }
    }

}
