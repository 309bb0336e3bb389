/*
 * SQLite access to a contact's history, contact portraits and reminders through DBService, opening
 * a new DBService on the given file for each call. Read methods walk a cursor, copy each row into
 * a bean, close the cursor and return a list. Write methods use execSQL with bound parameters, so
 * values are never spliced into the SQL text. Single-history deletion first looks up a rowid that
 * matches every field of the given item, then deletes by that rowid.
 */
package com.renbenix.obtenix.client.bothdeviceandphone.qmsdk.database;

import android.content.Context;
import android.database.Cursor;

import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.obtenix.client.bothdeviceandphone.context.UserLegacyIdentityHelper;
import com.renbenix.obtenix.client.bothdeviceandphone.rtc.callhistory.LocalChatHistory;
import com.obtenix.qmsdk.database.DBService;

import java.util.ArrayList;
import java.util.List;

public class DBOperate {
    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor doQuery(Context context, String fileName, String sql, String[] params) {
        DBService db = new DBService(context, fileName);
        return db.query(sql, params);
    }

    /**
     * Reads every reminder from the current user's own database, named from the legacy identity
     * plus ".db"; returns null when the context is null and an empty list when the table is empty.
     */
    public List<RemoteTimer> getRemoteTimer(Context c) {
        if (c != null) {
            String name = UserLegacyIdentityHelper.INSTANCE.getUserLegacyIdentity();
            DBService ds = new DBService(c, name + ".db");
            Cursor cur = ds.query("SELECT * FROM remind", new String[]{});

            ArrayList<RemoteTimer> rts = new ArrayList<RemoteTimer>();
            while (cur.moveToNext()) {
                RemoteTimer rt = new RemoteTimer();

                // Columns are read by position, so the remind table's column order must stay type,
                // mms, period, delay, weeks, enable, name.
                int type = cur.getInt(0);
                String mms = cur.getString(1);
                long period = cur.getLong(2);
                long delay = cur.getLong(3);
                String weeks = cur.getString(4);
                String enable = cur.getString(5);
                String rname = cur.getString(6);
                cur.getString(7);

                rt.setType(type);
                rt.setDelay(delay);
                rt.setPeriod(period);
                rt.setMms(mms);
                rt.setWeeks(weeks);
                rt.setEnable(enable);
                rt.setName(rname);
                rts.add(rt);
            }
            // Closed only after every row has been copied.
            cur.close();
            return rts;
        }
        return null;
    }
    /**
     * Adds a contact id with its portrait file; nothing here stops a second row for the same id.
     */
    private void addContact(Context context, String fileName, String contactId, String portraitFile) {
        DBService db = new DBService(context, fileName);
        db.execSQL("insert into contactinfo(contactid,portraitfile) values(?,?)",
                new Object[] { contactId, portraitFile });
    }

    /**
     * Changes the portrait of every row with this contact id.
     */
    private void updateContactById(Context context, String fileName, String contactId,
                                   String portraitFile) {
        DBService db = new DBService(context, fileName);
        db.execSQL("update contactinfo set portraitfile=? where contactid=?",
                new Object[] { portraitFile, contactId });
    }

    public void deleteContact(Context context, String fileName, String contactId) {
        DBService db = new DBService(context, fileName);
        db.execSQL("delete from contactinfo where contactid=?", new Object[] { contactId });
    }

    /**
     * Returns the contact's history newest first by the time column, or an empty list when there
     * are no rows; contactid is set from the argument rather than read from the row.
     */
    public List<LocalChatHistory> getHistoryById(Context context, String fileName, String uid) {

        List<LocalChatHistory> dataList = new ArrayList<LocalChatHistory>();
        Cursor cursor = doQuery(context, fileName, "select * from history where contactid=?"
                + " order by time desc ", new String[] { uid });
        // An empty result skips the loop, so the cursor is still closed below.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int duration = cursor.getInt(cursor.getColumnIndex("duration"));
                String videoMessageFile = cursor.getString(cursor
                        .getColumnIndex("videomessagefile"));
                int msg_type = cursor.getInt(cursor.getColumnIndex("msg_type"));
                String msg_content = cursor.getString(cursor.getColumnIndex("msg_content"));
                int isownerfirst = cursor.getInt(cursor.getColumnIndex("isownerfirst"));
                cursor.getInt(cursor.getColumnIndex("isvideomessage"));
                int readflag = cursor.getInt(cursor.getColumnIndex("readflag"));
                String extrainfo = cursor.getString(cursor.getColumnIndex("extrainfo"));
                LocalChatHistory localChatHistory = new LocalChatHistory();
                localChatHistory.setContactid(uid);
                localChatHistory.setTime(time);
                localChatHistory.setDuration(duration);
                localChatHistory.setVideomessagefile(videoMessageFile);
                localChatHistory.setMsg_type(msg_type);
                localChatHistory.setIsownerfirst(isownerfirst);
                localChatHistory.setReadflag(readflag);
                localChatHistory.setMsg_content(msg_content);
                localChatHistory.setExtrainfo(extrainfo);
                dataList.add(localChatHistory);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return dataList;
    }

    /**
     * Removes one stored row equal to the item; returns false when any argument is null or no row
     * matches, true after the delete runs.
     */
    public boolean deleteSingleHistory(Context context, String fileName, String uid, LocalChatHistory item) {
        if (context == null || fileName == null || uid == null || item == null) {
            return false;
        }

        // Nullable text columns go through ifnull and the item's values through safeString, so a
        // null field in the item matches either NULL or '' in the table. When duplicates exist,
        // the highest rowid wins: rows 5 and 9 that are identical mean only row 9 is removed.
        Cursor cursor = doQuery(context, fileName,
                "select rowid from history where " +
                        "contactid=? " +
                        "and time=? " +
                        "and msg_type=? " +
                        "and ifnull(msg_content,'')=? " +
                        "and ifnull(videomessagefile,'')=? " +
                        "and duration=? " +
                        "and isownerfirst=? " +
                        "and ifnull(extrainfo,'')=? " +
                        "order by rowid desc limit 1",
                new String[] {
                        uid,
                        safeString(item.getTime()),
                        String.valueOf(item.getMsg_type()),
                        safeString(item.getMsg_content()),
                        safeString(item.getVideomessagefile()),
                        String.valueOf(item.getDuration()),
                        String.valueOf(item.getIsownerfirst()),
                        safeString(item.getExtrainfo())
                });
        if (cursor == null) {
            return false;
        }

        long rowId = -1;
        if (cursor.moveToFirst()) {
            rowId = cursor.getLong(0);
        }
        cursor.close();

        if (rowId < 0) {
            return false;
        }

        DBService db = new DBService(context, fileName);
        // Matching on contactid too keeps the delete within this contact's rows.
        db.execSQL("delete from history where contactid=? and rowid=?", new Object[]{uid, rowId});
        return true;
    }

    /**
     * Returns true whenever all arguments are non-null, even when no rows were deleted.
     */
    public boolean deleteAllHistoryByContactId(Context context, String fileName, String uid) {
        if (context == null || fileName == null || uid == null) {
            return false;
        }

        DBService db = new DBService(context, fileName);
        db.execSQL("delete from history where contactid=?", new Object[]{uid});
        return true;
    }

    /**
     * Maps null to "" to line up with the ifnull(...,'') comparisons in the lookup query.
     */
    private String safeString(String input) {
        return input == null ? "" : input;
    }

    /**
     * The video-message flag is always written as 0, whatever the bean holds.
     */
    public void addHistory(Context context, String fileName, LocalChatHistory localHistory) {
        DBService db = new DBService(context, fileName);
        db.execSQL(
                "insert into history(contactid,time,duration,videomessagefile,msg_type,msg_content,isownerfirst,isvideomessage,readflag,extrainfo) values(?,?,?,?,?,?,?,?,?,?)",
                new Object[] { localHistory.getContactid(), localHistory.getTime(),
                        localHistory.getDuration(), localHistory.getVideomessagefile(),
                        localHistory.getMsg_type(), localHistory.getMsg_content(),
                        localHistory.getIsownerfirst(), 0, localHistory.getReadflag(),
                        localHistory.getExtrainfo() });
    }

    /**
     * Sets readflag to 1 on every row of that contact with exactly this time, so rows sharing a
     * timestamp are all marked.
     */
    public void setHistoryRead(Context context, String fileName, String contactid, String time) {
        DBService db = new DBService(context, fileName);
        db.execSQL("update history set readflag=? where contactid=? and time=?", new Object[] {
                1, contactid, time });
    }
}
