/*
 * Tracks state for adding parties to a call: the selected contact and party list to call, whether
 * the invite-more entry icon is hidden, and the party count measured against a fixed limit. The
 * count is the size of CallUtils' peer list plus one. Candidate filtering drops friends of the XJB
 * device type.
 */
package com.renbenix.obtenix.rtc.videocall;

import com.renbenix.common.bean.FriendInfo;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.userrelation.RelationHelper;
import com.obtenix.qmsdk.apprtc.CallUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiPartyCallManager {
    private static final MultiPartyCallManager ourInstance = new MultiPartyCallManager();

    /**
     * With two peers in the list, the count is 3 and this limit is reached.
     */
    private static final int COUNT_LIMIT = 3;

    private FriendInfo selectedToCallCurrentInfo;
    private List<FriendInfo> selectedToCallPartyList;


    private boolean isHideInviteMultiPartyEntryIcon;

    public static MultiPartyCallManager getInstance() {
        return ourInstance;
    }

    private MultiPartyCallManager() {
    }

    public boolean isHideInviteMultiPartyEntryIcon() {
        return isHideInviteMultiPartyEntryIcon;
    }

    public void setHideInviteMultiPartyEntryIcon(boolean hideInviteMultiPartyEntryIcon) {
        isHideInviteMultiPartyEntryIcon = hideInviteMultiPartyEntryIcon;
    }

    /**
     * Restores false, the value a fresh instance starts with.
     */
    public void resetHideInviteMultiPartyEntryIcon() {
        isHideInviteMultiPartyEntryIcon = false;
    }

    public boolean isMultiPartyCountLimitReached() {
        int count = getMultiPartyCount();
        boolean result = count >= getMultiPartyCountLimit();
        Logger.info("multi count reached:" + result);
        return result;
    }

    public int getMultiPartyCount() {
        // A null peer list counts as 1; for example, two peers give a count of 3.
        int count = 1;
        if (CallUtils.getInst().getPeer_info_list() != null) {
            count = 1 + CallUtils.getInst().getPeer_info_list().size();
        }
        Logger.info("multi count:" + count);
        return count;
    }

    /**
     * Builds a new list and leaves the input unchanged; a null input throws NullPointerException
     * in the loop.
     */
    public List<FriendInfo> filterMultiPartyCandidate(List<FriendInfo> friendInfoList) {
        List<FriendInfo> result = new ArrayList<>();

        for(FriendInfo f :  friendInfoList) {
            // Friends of the XJB device type are never offered as extra parties.
            if(RelationHelper.isFriendTypeXjbDevice(f)) {
                continue;
            }

            result.add(f);
        }


        return result;
    }

    public void clearSelectedToCallCurrentInfo() {
        this.selectedToCallCurrentInfo = null;
    }

    public FriendInfo getSelectedToCallCurrentInfo() {
        return selectedToCallCurrentInfo;
    }

    public void setSelectedToCallCurrentInfo(FriendInfo selectedToCallCurrentInfo) {
        this.selectedToCallCurrentInfo = selectedToCallCurrentInfo;
    }

    public List<FriendInfo> getSelectedToCallPartyList() {
        return selectedToCallPartyList;
    }

    public void setSelectedToCallPartyList(List<FriendInfo> selectedToCallPartyList) {
        this.selectedToCallPartyList = selectedToCallPartyList;
    }

    @Deprecated
    public boolean isAlreadyCall(String peerId) {
        return CallUtils.getInst().isAreadyCall(peerId);
    }

    public int getMultiPartyCountLimit() {
        return COUNT_LIMIT;
    }
}
