/*
 * Keeps a user-chosen friend order as a map from friend id to rank, loaded from preferences as
 * JSON when the singleton is built and saved back after each change. Lists are sorted by ascending
 * rank, and friends without a rank count as Integer.MAX_VALUE and go last. Pinning a friend first
 * sorts the current two-way friend list, then moves that friend to the front, renumbers every
 * entry from 1 and persists the whole map.
 */
package com.renbenix.obtenix.userrelation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.IFriendBasicInfo;
import com.renbenix.obtenix.datastorage.sharedpreference.PreferenceUtil;
import com.renbenix.obtenix.log.Logger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户自定义的好友排序方法，置顶一个好友之后，这个好友就会被排到最前边，这个位置会一直记住
 */
public class FriendSortManager {
    private static final String PREF_KEY_FRIEND_SORT_INFO = "qm.pref.key.friendsortinfo";

    /**
     * Ranks written by persistSortedListInfo start at 1; a friend absent from the map has no
     * custom position.
     */
    private Map<Long,Integer> friendIdSortMap = new HashMap<>();
    /**
     * Created eagerly when the class loads, so the preferences are read at that moment and
     * PreferenceUtil must be usable before the first getInstance call.
     */
    private static final FriendSortManager ourInstance = new FriendSortManager();
    public static FriendSortManager getInstance() {
        return ourInstance;
    }
    private FriendSortManager() {
        //从SharedPreference中读取用户自定义的好友排序信息
        String sortStr = PreferenceUtil.getInstance().getString(PREF_KEY_FRIEND_SORT_INFO, "");
        if(!TextUtils.isEmpty(sortStr)) {
            //字符串存在则还原保存好的列表排序
            Type mapType = new TypeToken<HashMap<Long,Integer>>(){}.getType();
            // The TypeToken keeps the generic types, so keys come back as Long and match lookups
            // by friend id.
            friendIdSortMap = new Gson().fromJson(sortStr, mapType);
        }
    }




    /**
     * 获取经过自定义排序之后的好友列表
     * 注意此方法返回一个全新的列表，不要修改返回值情况
     * @return
     */
    public synchronized List<FriendInfo> getSortedDoubleWayFriendList() {
        // Sorts in place the list that ContactListManager returns and hands back that same list.
        List<FriendInfo> friendInfoList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        return getSortedFriendList(friendInfoList);
    }

    /**
     * 用户调整某个好友到第一个位置
     * @param userid
     */
    public synchronized void setFriendSortTop(long userid) {
        Logger.info("setFriendSortTop:"+userid);
        List<FriendInfo> friendInfoList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        // With no friend list, nothing is changed or saved.
        if(friendInfoList == null) {
            return;
        }
        //将列表进行排序
        List<FriendInfo> sortedFriendList = getSortedFriendList(friendInfoList);
        for (FriendInfo friendInfo : sortedFriendList) {
            if(friendInfo.getFriendId() == userid) {
                Logger.info("found top friend:"+userid);
                // The break right after the remove stops the for-each before its iterator advances
                // again.
                sortedFriendList.remove(friendInfo);
                sortedFriendList.add(0, friendInfo);
                break;
            }
        }
        //保存新的排序信息
        persistSortedListInfo(sortedFriendList);
    }

    /**
     * 获取好友的排序优先级，数值越大优先级越低，默认没有置顶的优先级是Integer.MAX_VALUE
     * @param friendInfo
     * @return
     */
    public synchronized int getFriendSortValue(IFriendBasicInfo friendInfo) {
        return getFriendSortValue(friendInfo.getFriendId());
    }


    /**
     * 获取好友的排序优先级，同上
     * @param friendId
     * @return
     */
    public synchronized int getFriendSortValue(long friendId) {
        // Example: with the map {7:1, 9:2}, id 9 gives 2 and id 5 gives Integer.MAX_VALUE.
        Integer priority = friendIdSortMap.get(friendId);
        if(priority == null) {
            priority = Integer.MAX_VALUE;
        }
        return priority.intValue();
    }


    private <T extends IFriendBasicInfo>  List<T> getSortedFriendList(List<T> friendInfoList) {
        if(friendInfoList == null) {
            return null;
        }
        // Collections.sort is stable, so friends with equal rank, such as all unranked ones, keep
        // their incoming order.
        Collections.sort(friendInfoList, new Comparator<IFriendBasicInfo>() {
            @Override
            public int compare(IFriendBasicInfo lhs, IFriendBasicInfo rhs) {
                // Each comparison calls the synchronized getter; the public callers already hold
                // the same reentrant lock.
                return getFriendSortValue(lhs) - getFriendSortValue(rhs);
            }
        });
        return friendInfoList;
    }

    private void persistSortedListInfo(List<? extends IFriendBasicInfo> sortedFriendList) {
        //按列表顺序重新生成排序信息
        friendIdSortMap = new HashMap<>();
        int currentPriority = 0;
        for (IFriendBasicInfo friendInfo : sortedFriendList) {
            // Incremented before put, so ranks run 1, 2, 3 in list order.
            currentPriority++;
            friendIdSortMap.put(friendInfo.getFriendId(), currentPriority);
        }
        persistSortInfo();
    }

    /**
     * 保存好友排序信息，以后使用时还原
     */
    private void persistSortInfo() {
        //将自定义的排序相关信息保存到SharedPreference中
        PreferenceUtil.getInstance().setString(PREF_KEY_FRIEND_SORT_INFO, new Gson().toJson(friendIdSortMap).toString());
    }








}
