/*
 * Reads and writes call history records through DBOperate, creating a new DBOperate for each call.
 * The ForUser variants build the database name by appending .db to the user id, e.g. user 1001
 * uses 1001.db, and then pass it to the methods that take the name directly.
 */
package com.renbenix.obtenix.rtc.history;

import android.content.Context;

import com.renbenix.plugincommon.VideoHistory;
import com.obtenix.qmsdk.database.DBOperate;

import java.util.List;

public class ChatHistoryManager {

    private static final ChatHistoryManager ourInstance = new ChatHistoryManager();

    public static ChatHistoryManager getInstance() {
        return ourInstance;
    }

    private ChatHistoryManager() {
    }

    public List<VideoHistory> getHistoryByIdForUser(Context appContext, String userId, String friendId) {
        String dbName = userId + ".db";
        return getHistoryById(appContext, dbName, friendId);
    }

    /**
     * friendId selects the records; DBOperate decides what the returned list holds and in what
     * order.
     */
    public List<VideoHistory> getHistoryById(Context appContext, String dbName, String friendId) {
        DBOperate operate = new DBOperate();
        return operate.getHistoryById(appContext, dbName, friendId);
    }

    public void addHistoryForUser(Context appContext, String userId, VideoHistory videoHistory) {
        String dbName = userId + ".db";
        addHistory(appContext, dbName, videoHistory);
    }

    public void addHistory(Context appContext, String dbName, VideoHistory videoHistory) {
        DBOperate operate = new DBOperate();
        operate.addHistory(appContext, dbName, videoHistory);
    }
}
