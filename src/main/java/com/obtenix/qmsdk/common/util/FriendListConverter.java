/*
 * Converts between a JSON string and a list of FriendInfo by going through a FriendListResult
 * wrapper. The JSON is therefore an object that holds the list, not a bare array.
 */
package com.obtenix.qmsdk.common.util;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.c2s.FriendListResult;
import com.renbenix.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FriendListConverter {
    public static List<FriendInfo> String2ContactList(String friendlst_string) {
        List<FriendInfo> friendInfo = new ArrayList<FriendInfo>();

        // Null or empty input returns a new empty mutable list without calling the JSON parser.
        if (friendlst_string == null || friendlst_string.isEmpty()) {
            return friendInfo;
        }

        FriendListResult retClass = JsonUtils.jsonToBean(friendlst_string, FriendListResult.class);
        return retClass.getFriendlst();
    }

    public static String ContactList2String(List<FriendInfo> list) {
        FriendListResult result = new FriendListResult();
        result.setFriendlst(list);
        return JsonUtils.objectToJson(result);
    }
}
