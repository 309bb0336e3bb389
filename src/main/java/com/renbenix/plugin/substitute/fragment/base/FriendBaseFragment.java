/*
 * Resolves, during onCreate, which friend a fragment was opened for and stores it in the public
 * friendInfo field for subclasses to read. The id comes from the navigation parameters. The UI
 * friend list is searched first, then the experience list. For the id -2, a local FriendInfo is
 * built when neither list has it.
 */
package com.renbenix.plugin.substitute.fragment.base;

import android.os.Bundle;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.ui.fragment.FragmentNavigation;
import com.renbenix.obtenix.ui.fragment.LegacyBaseFragment;
import com.renbenix.obtenix.userrelation.ExperienceXjbListManager;
import com.renbenix.obtenix.userrelation.UIFriendManager;

import java.util.List;

public abstract class FriendBaseFragment extends LegacyBaseFragment {
    public FriendInfo friendInfo;
    
    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        long friendId = FragmentNavigation.getFragmentFriendIdParamWrapper(this);
        // An id of 0 skips every lookup, so friendInfo stays null.
        if(friendId!=0){
            friendInfo = UIFriendManager.getInstance().getFriendInfoByUIFriendId(friendId);
            if(friendInfo ==null){
                List<FriendInfo> mExList = ExperienceXjbListManager.getInstance().getExperienceList();
                if(mExList !=null && mExList.size()>0) {
                    for (int i = 0; i < mExList.size(); i++) {
                        if(friendId == mExList.get(i).getFriend_id()){
                            friendInfo = mExList.get(i);
                            break;
                        }
                    }
                }
                try{
                    if((null==friendInfo)&&(friendId == Long.valueOf("-2"))){
                        friendInfo = new FriendInfo();
                        friendInfo.setFriend_id(Long.valueOf("-2"));
                        friendInfo.setUser_name("机构客服");
                    }
                    // Any FriendInfo with id -2, whether found in a list or built above, gets
                    // user_online set to 2.
                    if(friendInfo.getFriend_id() == Long.valueOf("-2")){
                        friendInfo.setUser_online(2);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
