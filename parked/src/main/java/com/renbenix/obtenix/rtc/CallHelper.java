/*
 * Starts outgoing calls to contacts. One entry point records the chosen call way on the session
 * singleton, sets or clears the shared isAudioCall flag, and then opens the call screen. Three
 * lookup helpers scan the two-way friend list for a matching contact and open the call screen for
 * the first match. The lookups return silently when the list is null or nothing matches, and they
 * neither set a call way nor touch the audio flag.
 */
package com.renbenix.obtenix.rtc;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.plugin.substitute.common.CommonUtils;
import com.renbenix.obtenix.log.CalledByLogMsgHelper;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.userrelation.ContactListManager;

import java.util.List;

public class CallHelper {

    public static void startCallOutBySelectedCallWay(FriendInfo friendInfo, int callWay) {
        Logger.info("call way:" + callWay + "," + new CalledByLogMsgHelper().getUpperLevelCalledByLog());
        // The call way is stored before the switch, so an unknown value is still recorded on the
        // session even though that branch only logs an error and opens no call screen.
        CallSessionManager.getInstance().setCallOutWay(callWay);
        switch (callWay) {
            case 1: // regular call, not audio only
                // The isAudioCall flag lives in the global map across calls, so a regular or
                // monitor call must remove what an earlier audio call left.
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall");
                CommonUtils.startCallFragment(friendInfo);
                break;
            case 2: // audio call
                // Marks the call as audio only; CallSessionManager.isAudioCall and the offer
                // builder read this same global map entry and accept only the string "1".
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("isAudioCall", "1");
                CommonUtils.startCallFragment(friendInfo);
                break;
            case 3: // monitor call
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("isAudioCall");
                CommonUtils.startCallFragment(friendInfo);
                break;
            default:
                Logger.error("startCallOutBySelectedCallWay default reached");
        }
    }


    public static void searchAndCall (String id){
        // The first friend whose user_tel equals id is called, and later entries with the same
        // value are ignored; an empty list simply ends with no call.
        List<FriendInfo> interactList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        if(interactList ==null) {
            return ;
        }

        FriendInfo fi = null;
        for(int j = 0;j<interactList.size();j++) {
            if(interactList.get(j).getUser_tel().equals(id)) {
                fi = interactList.get(j);
                break;
            }
        }//endof for

        if(fi != null){
            CommonUtils.startCallFragment(fi);
        }
    }
    public static void searchAndCallByName (String name){
        List<FriendInfo> interactList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        if(interactList ==null) {
            return ;
        }

        FriendInfo fi = null;
        for(int j = 0;j<interactList.size();j++) {
            // Entries with a null user name are skipped, and matching is exact and case-sensitive
            // through String.equals.
            if(interactList.get(j).getUser_name() != null && interactList.get(j).getUser_name().equals(name)) {
                fi = interactList.get(j);
                break;
            }
        }//endof for

        if(fi != null){
            CommonUtils.startCallFragment(fi);
        }

    }
    public static void searchAndCallByTianMao (long id , String key){
        List<FriendInfo> interactList = ContactListManager.getInstance().getDoubleWayFriendListClone();
        if(interactList ==null) {
            return ;
        }

        FriendInfo fi = null;
        for(int j = 0;j<interactList.size();j++) {
            // A nonzero id matches on getId and key is ignored; an id of 0 switches to matching
            // key against a display name chosen for each entry.
            if (id != 0) {
                if (interactList.get(j).getId() == id) {
                    fi = interactList.get(j);
                    break;
                }
            }else {
                // The name falls back from alias to user name to user_tel, e.g. an entry with no
                // alias and user name "Ann" is compared as "Ann" against key.
                String serviceName = "";
                if(interactList.get(j).getFriend_alias_name() != null){
                    serviceName = interactList.get(j).getFriend_alias_name();
                }else if(interactList.get(j).getUser_name() != null){
                    serviceName = interactList.get(j).getUser_name();
                }else {
                    serviceName = interactList.get(j).getUser_tel();
                }
                if (serviceName.equals(key)) {
                    fi = interactList.get(j);
                    break;
                }
            }
        }//endof for

        if(fi != null){
            CommonUtils.startCallFragment(fi);
        }

    }
}
