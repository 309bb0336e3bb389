/*
 * Persists two emergency contact lists as JSON strings in SDK preferences: an SMS list under a
 * fixed key, and a one-key-call list under a key prefixed with the current user's id. Readers
 * deserialize with Gson on every call, so the stored string is the source of truth. eciList
 * mirrors storage only after addSmsEmergencyContact, and clearSmsEmergencyContactList empties it.
 */
package com.renbenix.obtenix.userrelation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.plugin.substitute.entity.EmergentFriendBean;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.obtenix.qmsdk.plugin.SdkInterfaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton. addSmsEmergencyContact reloads eciList from storage, appends the item and saves
 * eciList, keeping the stored SMS list.
 */
public class EmergencyContactListManager {
    private static final EmergencyContactListManager ourInstance = new EmergencyContactListManager();

    public static EmergencyContactListManager getInstance() {
        return ourInstance;
    }

    private EmergencyContactListManager() {
    }

    /**
     * In-memory copy rebuilt by addSmsEmergencyContact. setSmsEmergencyContactList writes storage
     * without updating it.
     */
    private List<EmergencyContactsInfo> eciList = new ArrayList<>();
    private static final String SMS_LIST_ECP_KEY = "ListEcp";
    private static final String ONE_KEY_LIST_KEY = "emlst";



    public void addSmsEmergencyContact(EmergencyContactsInfo item){
        List<EmergencyContactsInfo> stored = getSmsEmergencyContactList();
        // The null branch covers the case where nothing is stored, because Gson returns null for
        // the empty default string.
        eciList = stored != null ? new ArrayList<>(stored) : new ArrayList<EmergencyContactsInfo>();
        eciList.add(item);

        // The SMS key has no user prefix, so this list is shared across whoever is signed in.
        SdkPreferenceUtil.getInstance().setString(SMS_LIST_ECP_KEY,JsonUtils.objectToJson(eciList));
    }

    public List<EmergencyContactsInfo> getSmsEmergencyContactList(){
        String listStr=SdkPreferenceUtil.getInstance().getString(SMS_LIST_ECP_KEY,"");
        Gson gson = new Gson();
        List<EmergencyContactsInfo> list=gson.fromJson(listStr,new TypeToken<List<EmergencyContactsInfo>>(){}.getType());
        return list;
    }

    public void clearSmsEmergencyContactList(){
        eciList.clear();
        SdkPreferenceUtil.getInstance().remove(SMS_LIST_ECP_KEY);
    }

    public void setSmsEmergencyContactList(List<EmergencyContactsInfo> tmpList){
        SdkPreferenceUtil.getInstance().setString(SMS_LIST_ECP_KEY,JsonUtils.objectToJson(tmpList));
    }

    public List<EmergentFriendBean> getOneKeyContactList(){
        // The key is the current user's id followed by ONE_KEY_LIST_KEY, so each signed-in user
        // has a separate list. Returns null when nothing is stored for that user.
        String listStr=SdkPreferenceUtil.getInstance().getString(SdkInterfaceManager.getHostApplicationItf().get_me().getId()+ONE_KEY_LIST_KEY,"");
        Gson gson = new Gson();
        List<EmergentFriendBean> list=gson.fromJson(listStr,new TypeToken<List<EmergentFriendBean>>(){}.getType());
        return list;
    }

    public void setOneKeyContactList(List<EmergentFriendBean> list){
        SdkPreferenceUtil.getInstance().setString(SdkInterfaceManager.getHostApplicationItf().get_me().getId()+ONE_KEY_LIST_KEY,JsonUtils.objectToJson(list));
    }
}
