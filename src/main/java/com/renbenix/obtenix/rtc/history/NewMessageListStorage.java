/*
 * Keeps the list of new messages in memory and mirrors it as JSON in shared preferences. The
 * single instance loads the saved JSON once when created. After that getNewMsgList returns the
 * held list itself, and setNewMsgList replaces it and writes the whole list back, both under the
 * instance lock. Edits made directly to the returned list are saved only when it is passed back to
 * setNewMsgList.
 */
package com.renbenix.obtenix.rtc.history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.kmp.common.api.bean.MsgInfo;
import com.renbenix.obtenix.log.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewMessageListStorage {

    private static final NewMessageListStorage ourInstance = new NewMessageListStorage();

    public static NewMessageListStorage getInstance() {
        return ourInstance;
    }

    private static final String PREF_KEY_NEW_MESSAGE_LIST = "qm.pref.key.newmessagelist";

    private List<MsgInfo> newMsgListInstance = new ArrayList<>();

    private NewMessageListStorage() {
        final String json = PreferenceUtil.getInstance().getString(PREF_KEY_NEW_MESSAGE_LIST, "");
        if (!TextUtils.isEmpty(json)) {
            // The TypeToken keeps the generic element type, so Gson builds MsgInfo objects rather
            // than maps.
            Type sType = new TypeToken<List<MsgInfo>>() {}.getType();
            newMsgListInstance = new Gson().fromJson(json, sType);
            // Gson returns null for JSON text such as "null", so fall back to an empty list.
            if (newMsgListInstance == null) {
                newMsgListInstance = new ArrayList<>();
            }
            Logger.info("newMsg count:" + newMsgListInstance.size());
        }
    }

    public synchronized List<MsgInfo> getNewMsgList() {
        return newMsgListInstance;
    }

    public synchronized void setNewMsgList(List<MsgInfo> newMsgList) {
        // A null argument is stored and persisted as an empty list, so readers never get null.
        if (newMsgList == null) {
            newMsgList = new ArrayList<>();
        }
        newMsgListInstance = newMsgList;
        persistNewMessageList();
    }

    private void persistNewMessageList() {
        Logger.info("persist msg count:"+newMsgListInstance.size());
        String str = new Gson().toJson(newMsgListInstance);
        PreferenceUtil.getInstance().setString(PREF_KEY_NEW_MESSAGE_LIST, str.toString());
    }
}
