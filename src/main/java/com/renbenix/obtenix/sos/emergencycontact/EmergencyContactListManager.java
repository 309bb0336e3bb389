/*
 * Stores two contact lists as JSON strings in SDK preferences. The SMS emergency list uses a fixed
 * key. The one-key list uses a key formed by putting the current user's id before a fixed suffix,
 * so each account keeps its own list. Reads parse the JSON with Gson and writes serialize it with
 * JsonUtils.
 */
package com.renbenix.obtenix.sos.emergencycontact;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.util.JsonUtils;
import com.renbenix.obtenix.qmsdk.common.util.SdkPreferenceUtil;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergencyContactsInfo;
import com.renbenix.obtenix.sos.emergencycontact.bean.EmergentFriendBean;

import java.util.ArrayList;
import java.util.List;

public class EmergencyContactListManager {

    private static final String SMS_LIST_ECP_KEY = "ListEcp";
    private static final String ONE_KEY_LIST_KEY = "emlst";

    private EmergencyContactListManager() {

    }

    private static final EmergencyContactListManager ourInstance = new EmergencyContactListManager();

    private List<EmergencyContactsInfo> eciList = new ArrayList<>();

    @Deprecated
    public List<EmergencyContactsInfo> getSmsEmergencyContactList() {
        String json = SdkPreferenceUtil.getInstance()
                .getString(SMS_LIST_ECP_KEY, "");
        Gson gson = new Gson();
        // When the key is missing, the default empty string makes Gson return null rather than an
        // empty list, so callers must handle null.
        List<EmergencyContactsInfo> fromJson = gson.fromJson(json, new TypeToken<List<EmergencyContactsInfo>>() {
        }.getType());


        return fromJson;
    }

    public void clearSmsEmergencyContactList() {

        // Clears both the in-memory list and the stored SMS key; the per-user one-key list is left
        // untouched.
        eciList.clear();
        SdkPreferenceUtil.getInstance().remove(SMS_LIST_ECP_KEY);

    }

    @Deprecated
    public void setSmsEmergencyContactList(List<EmergencyContactsInfo> ciList) {

        SdkPreferenceUtil.getInstance().setString(SMS_LIST_ECP_KEY, JsonUtils.objectToJson(ciList));
    }

    public List<EmergentFriendBean> getOneKeyContactList() {

        // With no current user there is no key to read, so an empty list is returned rather than
        // null.
        if (SdkInterfaceManager.getHostApplicationItf().get_me() == null) {
            return new ArrayList<>();
        }

        // Example: for a user whose id is 42, the key is "42emlst"; a missing key still yields
        // null from Gson.
        String json = SdkPreferenceUtil.getInstance().getString(SdkInterfaceManager.
                getHostApplicationItf().get_me().getId() + ONE_KEY_LIST_KEY, "");
        Gson gson = new Gson();
        List<EmergentFriendBean> fromJson = gson.fromJson(json, new TypeToken<List<EmergentFriendBean>>() {
        }.getType());

        return fromJson;
    }

    public void setOneKeyContactList(List<EmergentFriendBean> ciList) {
        // Expects a current user: get_me() must be non-null, since its id forms the key that the
        // getter reads back.
        SdkPreferenceUtil.getInstance().setString(SdkInterfaceManager.
                getHostApplicationItf().get_me().getId() + ONE_KEY_LIST_KEY, JsonUtils.objectToJson(ciList));
    }

    public static EmergencyContactListManager getInstance() {
        return ourInstance;
    }
}
