/*
 * Lazily created singleton that keeps a FriendInfo list under the key experienceList in the host
 * application's global map, so the list lives in that map rather than in a field. Callers set,
 * clear and read the list, and lookups scan it by friend id. getOnlineEntityMap exposes the same
 * entries keyed by id for IOnlineStatusStorage.
 */
package com.renbenix.obtenix.userrelation;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.IOnlineStatusStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceXjbListManager implements IOnlineStatusStorage {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ExperienceXjbListManager _manager;

    private ExperienceXjbListManager() {
    }

    public static ExperienceXjbListManager getInstance() {
        if (_manager == null) {
            synchronized (ExperienceXjbListManager.class) {
                if (_manager == null) {
                    _manager = new ExperienceXjbListManager();
                }
            }
        }
        return _manager;
    }


    public List<FriendInfo> getExperienceList() {
        // Returns the stored list object itself, so changes to it affect the shared copy. When
        // nothing is stored, a fresh empty list is returned and is not saved.
        List<FriendInfo> list = (List<FriendInfo>) SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("experienceList");
        if(list != null){
            return list;
        }
        return new ArrayList<>();
    }

    public void setExperienceList(List<FriendInfo> list) {
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("experienceList",list);
    }

    public void clearExperienceList(){
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("experienceList");
    }

    public boolean isExperienceListEmpty(){
        // Checks presence only, so a stored empty list counts as not empty here.
        return SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("experienceList") == null;
    }

    public boolean judgeExperience(long xjbId){
        List<FriendInfo> list = getExperienceList();
        // Delegates to the index form; any index of 0 or above means the id was found.
        return getInstance().judgeExperience(list,xjbId) >= 0;
    }

    /**
     * 判断指定的id是否在体验列表中，
     *
     * @param list
     * @param xjbId
     * @return 如果存在返回实际index，不存在返回-1
     */
    public int  judgeExperience(List<FriendInfo> list , long xjbId) {
        // index starts at -1 and is incremented before each comparison, so the first element
        // reports 0. For example, an id matching the third entry returns 2.
        int index = -1;
        if(list != null && list.size() > 0){
            for (FriendInfo info : list) {
                index ++;
                if(info.getFriend_id() == xjbId) {
                   return index;
                }
            }
        }
        return -1;
    }

    @Override
    public Map<Long, FriendInfo> getOnlineEntityMap() {
        Map<Long, FriendInfo> map = new HashMap<>();
        List<FriendInfo> list = getExperienceList();
        if(list != null && list.size() > 0) {
            for (FriendInfo friendInfo : list) {
                // With duplicate ids, the later entry wins because put overwrites.
                map.put(friendInfo.getFriend_id(), friendInfo);
            }
        }
        return map;
    }
}
