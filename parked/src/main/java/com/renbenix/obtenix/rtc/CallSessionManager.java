/*
 * Holds the state of the current and most recent call in one lazily created instance shared across
 * the process. initSessionBeforeCall stamps the begin time, resets per-call results and copies the
 * current group id into the latest-call field. resetSessionAfterCall stamps the end time and
 * clears connection flags, call ways, group id, attendants, ICE servers and peer contexts. Fields
 * whose names start with latest are not touched by the reset, so they stay readable after the call
 * until the next init. The offer and answer parameter maps combine these fields with entries in
 * the host application's global map, some of which the offer builder removes after reading.
 */
package com.renbenix.obtenix.rtc;

import android.text.TextUtils;
import android.util.Log;

import com.renbenix.common.IceServer;
import com.renbenix.common.bean.FriendInfo;
import com.renbenix.common.bean.UserInfo;
import com.renbenix.obtenix.context.AppInfoContextHelper;
import com.renbenix.obtenix.context.AppUserContext;
import com.renbenix.obtenix.log.Logger;
import com.renbenix.obtenix.kmp.common.rtc.bean.Attendant;
import com.renbenix.obtenix.platform.rtc.call.ICallSessionManager;
import com.renbenix.obtenix.kmp.common.string.CommaSeparatorStringHelper;
import com.renbenix.obtenix.qmsdk.plugin.SdkInterfaceManager;
import com.renbenix.obtenix.rtc.call.CallPeerContextInfoManager;
import com.renbenix.obtenix.rtc.videocall.MultiPartyCallManager;
import com.renbenix.obtenix.rtc.videocall.callsession.CallDurationCounter;
import com.renbenix.obtenix.screenorientation.ScreenOrientationSetting;
import com.renbenix.obtenix.sos.EmergencyCallManager;
import com.renbenix.obtenix.userrelation.UIFriendManager;
import com.obtenix.qmsdk.apprtc.CallUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CallSessionManager implements ICallSessionManager {

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile CallSessionManager instance;

    /**
     * Starts true, so no call counts as active before the first initSessionBeforeCall; setHangUp
     * and clearHangUpStatus keep the global callstatus entry in step with it.
     */
    private boolean isHungup = true;
    @Deprecated //这个属性跟isHungup逻辑重复了，只是在拨打电话的时候会被改掉。
    private boolean iscall = false;

    /**
     * Holds the live group id and is emptied after each call, while latestCallGroupId keeps the
     * last id set or created and survives resetSessionAfterCall.
     */
    private String groupId = ""; 
    private String latestCallGroupId = "";

    /**
     * Attendant lists keyed by friend id; the map is cleared after each call rather than replaced.
     */
    private Map<Long, List<Attendant>> attendants = new HashMap<>() ;
    private LinkedList<IceServer> iceServers;

    /**
     * resetSessionAfterCall clears isCallConnected, but only initSessionBeforeCall clears
     * isLatestCallConnected, so the finished call can still be reported afterwards.
     */
    private boolean isCallConnected = false;
    private boolean isLatestCallConnected = false;

    private boolean isInCallSession = false;
    private long latestCallSessionBeginTime; //used by push invite msgs for certain scenes
    private long latestCallSessionEndTime;
    private long calleeUserId;
    private String calleeName;

    /**
     * Reset at each call start; setCallConnected triggers its start and setHangUp triggers its
     * end.
     */
    private CallDurationCounter latestCallDurationCounter = new CallDurationCounter();

    //when a call does not get connected, there are possible reasons
    public final static int MISSED_CALL_REASON_NONE = 0;
    public final static int MISSED_CALL_REASON_TIMEOUT = 1;
    public final static int MISSED_CALL_REASON_REFUSED = 2;
    public final static int MISSED_CALL_REASON_CANCELED = 3;
    public final static int MISSED_CALL_REASON_BUSY = 4;
    /**
     * Holds one of the MISSED_CALL_REASON constants and is set back to NONE at the start of each
     * call.
     */
    private int missedCallReasonType;
    
    private boolean isCallOut;
    /**
     * Both call ways read 0 when no call is in progress, because resetSessionAfterCall sets them
     * back to 0.
     */
    private int callOutWay = 0;
    private int callInWay = 0;
    private String latestActiveConnectionCandidateType;
    
    /**
     * Sent to the peer in both the offer and the answer through the separator helper; these stay 0
     * until the setters are called.
     */
    private int localVideoWidth;
    private int localVideoHeight;
    private String latestLocalVideoOrientation;
    private String latestRemoteVideoOrientation;
    private String latestVideoCodecSend;
    private String latestVideoCodecRecv;
    
    private static final String PARAM_KEY_SESSION_TIME = "sessionTimeStamp";

    private CallSessionManager() {
    }

    /**
     * The unsynchronized check avoids locking on every access, and the inner check stops two
     * threads that both saw null from creating two instances.
     */
    public static CallSessionManager getInstance() {
        if (instance == null) {
            synchronized (CallSessionManager.class) {
                if (instance == null) {
                    instance = new CallSessionManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initSessionBeforeCall() {
        latestCallSessionBeginTime = System.currentTimeMillis();
        isInCallSession = true;
        latestCallDurationCounter.reset();

        isHungup = false;
        // The callee fields are cleared here, but getCalleeUserId and getCalleeName recompute them
        // each time they are called.
        calleeUserId = 0l;
        calleeName = "";
        missedCallReasonType = MISSED_CALL_REASON_NONE;
        isLatestCallConnected = false;
        // Copies whatever group id was set before the call; if it is empty here,
        // createGroupIdIfNotExist or setGroupId fills it in later.
        latestCallGroupId = groupId;
        
        latestActiveConnectionCandidateType = null;
        latestVideoCodecSend = null;
        latestVideoCodecRecv = null;
        latestLocalVideoOrientation = null;
        latestRemoteVideoOrientation = null;
    }

    @Override
    public void resetSessionAfterCall() {
        // Only live state is cleared here; the latest-call fields, the duration counter and the
        // missed-call reason stay readable until the next initSessionBeforeCall.
        latestCallSessionEndTime = System.currentTimeMillis();
        isInCallSession = false;
        isCallConnected = false;
        callOutWay = 0;
        callInWay = 0;

        // Clearing the group id lets the next call create a fresh one through
        // createGroupIdIfNotExist instead of reusing this call's id.
        clearGroupId();
        clearAttendants();
        clearIceServers();
        CallPeerContextInfoManager.getInstance().clearAllContexts();
        MultiPartyCallManager.getInstance().resetHideInviteMultiPartyEntryIcon();
    }

    /**
     * 正在通话或者最近的通话连接
     */
    @Override
    public boolean isLatestCallConnected() {
        return isLatestCallConnected;
    }

    /**
     * 修改call的连接状态，并开始计算通话时长
     * @param isCallConnected
     */
    @Override
    public void setCallConnected(boolean isCallConnected) {
        this.isCallConnected = isCallConnected;
        isLatestCallConnected = isCallConnected;
        latestCallDurationCounter.triggerConnectedStartTime();
    }

    @Override
    public boolean isCallConnected() {
        return isCallConnected;
    }

    /**
     * 未实现，调用时抛出异常
     */
    @Override
    public boolean isBusyInCall() {
        throw new RuntimeException("isBusyInCall not implemented");
    }

    /**
     * 当前是否处于紧急呼叫的状态中.
     */
    @Override
    public boolean isCurrentCallEmergencyCall() {
    	return EmergencyCallManager.getInstance().isInEmergencyCallSession();
    }    
    
    @Override
    public boolean isHungUp() {
    	if(isHungup) {
    		Logger.info("already hangup");
    	}
        return isHungup;
    }

    @Deprecated
    @Override
    public void setHungUp(boolean isHungUp) {
    	// Delegates so that the global callstatus entry stays in step: false puts "calling", and
    	// true removes the entry and ends the duration count.
    	if(isHungUp == false) {
            clearHangUpStatus();
    	} else {
    		setHangUp();
    	}
    }

    public void setHangUp() {
    	isHungup = true;
        // Ending the duration count here pairs with the start that setCallConnected triggers.
        latestCallDurationCounter.triggerConnectedEndTime();
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("callstatus");
    }

    public void clearHangUpStatus() {
        isHungup = false;
        SdkInterfaceManager.getHostApplicationItf().getGlobalMap().put("callstatus","calling");
    }    
    
    public boolean isIscall() {
		return iscall;
	}

	public void setIscall(boolean iscall) {
		this.iscall = iscall;
	}

    @Override
    public Map<String, Object> getExtraOfferParamsToSend(FriendInfo peer_info) {
        Map<String, Object> extra_offer_map = new HashMap<>();

        // The iscellphone flag is one-shot: it is removed once copied into the offer, so the next
        // offer omits it unless the flag is set again.
        if (SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("iscellphone") != null) {
            Logger.info("offertype=cellphone");
            extra_offer_map.put("offertype", "cellphone");
            SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("iscellphone");
        }


        // Orientation prefers the value from CallUtils and falls back to the screen orientation
        // setting when that value is null.
        String portraitOrientationStr = CallUtils.getInst().getLanOrport();
        if (portraitOrientationStr != null) {
            Logger.info("orientation=" + portraitOrientationStr);

            extra_offer_map.put("orientation", portraitOrientationStr);
        } else {
            extra_offer_map.put("orientation", ScreenOrientationSetting.getScreenOrientationSetting());
        }

        Object productIdObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("productId");
        if (productIdObj != null) {
            // The cast requires the host to have stored productId as a String; any other type
            // throws ClassCastException.
            String productIdStr = (String) productIdObj;
            Logger.info("productId=" + productIdStr);
            extra_offer_map.put("productId", productIdStr);

        }
        Object serviceCallObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("serivcecall");
        if (serviceCallObj != null) {
            String serviceCallValue = (String) serviceCallObj;
            // An empty serivcecall value is neither sent nor removed, so it stays in the global
            // map; a non-empty value is sent once and then removed.
            if(!serviceCallValue.equals("") ){
                Log.d("sub","serivcecall=" + serviceCallValue);
                Logger.info("serivcecall");
                extra_offer_map.put("serivcecall", serviceCallValue);
                SdkInterfaceManager.getHostApplicationItf().getGlobalMap().remove("serivcecall");
            }
        }

        // The offer creates a group id if none exists, whereas the answer only sends the current
        // one, which may be empty.
        extra_offer_map.put("groupId", getGroupIdOrCreateIfNeeded(peer_info.getFriend_id()));
        extra_offer_map.put("callWay", callOutWay);
        
        CommaSeparatorStringHelper spliter = new CommaSeparatorStringHelper();
        String myVideoResoultion = spliter.joinValues(new Integer[]{localVideoWidth, localVideoHeight});
        extra_offer_map.put("videoRes", myVideoResoultion);

        // call way 3: monitor call
        if (CallSessionManager.getInstance().getCallOutWay() == CallWayEnum.CALL_WAY_MONITOR) {
            Logger.info("Monitor call");
            extra_offer_map.put("isMcall", "1");
        }

        Object callAudioObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("isAudioCall");

        // Only the exact string "1" marks an audio call; CallHelper removes the key for the other
        // call ways it handles.
        if (callAudioObj != null && ((String) callAudioObj).equals("1")) {
            Logger.info("AudioCall");
            extra_offer_map.put("isAudioCall", "1");
        }
        //本地ft，用以对端能解析ft
        StringBuilder ftPlusFlags = new StringBuilder();
        // The offer always advertises "bye1", while the answer always advertises "screensharing";
        // neither flag depends on any state.
        ftPlusFlags.append("bye1");
        extra_offer_map.put("ftFlags", ftPlusFlags.toString());

        // needrecording is read but never removed, so it is added to every offer and answer for as
        // long as the host keeps it set.
        Object needRecordObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("needrecording");
        if (needRecordObj != null && ((String) needRecordObj).equals("1")) {
            Logger.info("needrecording");
            extra_offer_map.put("needrecording", "1");
        }

        return extra_offer_map;
    }

    @Override
    public Map<String, Object> getExtraAnswerParamsToSend(FriendInfo peer_info) {
        Map<String, Object> extra_answer_map = new HashMap<>();
        String portraitOrientationStr = CallUtils.getInst().getLanOrport();
        if (portraitOrientationStr != null) {
            Logger.info("orientation=" + portraitOrientationStr);
            extra_answer_map.put("orientation", portraitOrientationStr);
        } else {
            extra_answer_map.put("orientation", ScreenOrientationSetting.getScreenOrientationSetting());
        }
        // Unlike the offer, the answer never creates a group id and sends an empty string if none
        // was set.
        extra_answer_map.put("groupId", getGroupId());

        
        CommaSeparatorStringHelper spliter = new CommaSeparatorStringHelper();
        String myVideoResoultion = spliter.joinValues(new Integer[]{localVideoWidth, localVideoHeight});
        extra_answer_map.put("videoRes", myVideoResoultion);

        StringBuilder ftPlusFlags = new StringBuilder();
        ftPlusFlags.append("screensharing");

        extra_answer_map.put("ftFlags", ftPlusFlags.toString());

        Object needRecordObj = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("needrecording");
        if (needRecordObj != null && ((String) needRecordObj).equals("1")) {
            Logger.info("needrecording");
            extra_answer_map.put("needrecording", "1");
        }        
        return extra_answer_map;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
        latestCallGroupId = groupId;
    }

    @Override
    public String getGroupIdOrCreateIfNeeded(long oppoId) {
        createGroupIdIfNotExist(oppoId);
        return groupId;
    }

    @Override
    public void createGroupIdIfNotExist(long oppoId) {
        // Runs only when no id exists, so repeated calls during one session return the same id
        // until clearGroupId runs.
        if(TextUtils.isEmpty(groupId)) {
            //uniqueness of groupId alone is not guaranteed, it should be char_str from self+oppo "more ensured" to be unique
            if (AppInfoContextHelper.isAppEndPhone()) {//group call workflow need to be re-examined, long_long_long_string larger than 64 seems not prefered
                // The id is a user id, a comma, the current millis and a six-digit zero-padded
                // random number from 0 to 999998; e.g. id 42, millis 1700000000000 and random 123
                // give "42,1700000000000000123". A phone build uses the peer's id, and any other
                // build uses the local user's id.
                groupId = oppoId + "," + System.currentTimeMillis() + String.format("%06d", (new Random().nextInt(999999) ));
            } else {
                groupId = SdkInterfaceManager.getHostApplicationItf().get_me().getId() + "," + System.currentTimeMillis() + String.format("%06d", (new Random().nextInt(999999)));
            }
            latestCallGroupId = groupId;
        }
    }

    @Override
    public void clearGroupId() {
        groupId = "";
    }    
    
    public boolean isGroupIdConflictWithExistGroupId(String newReqGrpId) {
        // A conflict needs both ids non-empty and different; e.g. current "a" and request "b"
        // conflict, while an empty current id or an empty request never does.
        boolean conflict = (TextUtils.isEmpty(newReqGrpId) || TextUtils.isEmpty(getGroupId()) || getGroupId().equals(newReqGrpId)) ? false : true;
        return conflict;
    }
    
    public String getLatestCallGroupId() {
        return latestCallGroupId;
    }
    
    @Override
    public Map<Long, List<Attendant>> getAttendants() {
        // Recreates the map when it is null, so callers always receive a non-null map.
        if (attendants == null) {
            attendants = new HashMap<>();
        }
        return attendants;
    }

    @Override
    public void putAttendants(long friendId, List<Attendant> attendantList) {
        // Replaces any earlier list stored for the same friend id.
        this.attendants.put(friendId, attendantList);
    }

    @Override
    public void clearAttendants() {
        if (attendants != null) {
            attendants.clear();
        }
    }

    @Override
    public LinkedList<IceServer> getIceServers() {
        return iceServers;
    }

    @Override
    public void setIceServers(LinkedList<IceServer> iceServers) {
        this.iceServers = iceServers;
    }

    @Override
    public void clearIceServers() {
        // setIceServers stores the caller's list itself, so clearing it also empties that list for
        // any other holder; the reference is then dropped, and getIceServers returns null until it
        // is set again.
        if (iceServers != null) {
            iceServers.clear();
            iceServers = null;
        }
    }

    public long getLatestCallSessionBeginTime() {
        return latestCallSessionBeginTime;
    }

    public boolean isInCallSession() {
        return isInCallSession;
    }

    public long getLatestCallDuration() {
        return latestCallDurationCounter.getCallDurationTime();
    }
    
    public long getCalleeUserId() {
        // Recomputed on every call: for an outgoing call the callee is the first peer in the
        // CallUtils list, and for an incoming call it is the local user; the result is 0 when
        // neither is available.
        calleeUserId = 0l;
        if (CallSessionManager.getInstance().isCallOut()) {
            List<FriendInfo> remoteFriendInfoList = CallUtils.getInst().getPeer_info_list();
            if ((remoteFriendInfoList != null) && (remoteFriendInfoList.size() > 0)) {
                calleeUserId = remoteFriendInfoList.get(0).getFriend_id();
            }
        } else {
            UserInfo localUser = AppUserContext.getInstance().getUserMe();
            if( localUser != null) {
                calleeUserId = localUser.getId();
            }
        }
        
        return calleeUserId;
    }
    
    public String getCalleeName() {
        // Makes the same choice as getCalleeUserId but returns null, not the empty string set in
        // initSessionBeforeCall, when no callee is found.
        calleeName = null;
        if (CallSessionManager.getInstance().isCallOut()) {
            List<FriendInfo> remoteFriendInfoList = CallUtils.getInst().getPeer_info_list();
            if ((remoteFriendInfoList != null) && (remoteFriendInfoList.size() > 0)) {
                 calleeName = UIFriendManager.getInstance().getFriendDisplayName(remoteFriendInfoList.get(0));
            }
        } else {
            UserInfo localUser = AppUserContext.getInstance().getUserMe();
            if( localUser != null) {
                calleeName = localUser.getUser_name();
            }
        }        
        
        return calleeName;
    }
    
    public int getMissedCallReasonType() {
        return missedCallReasonType;
    }

    public void setMissedCallReasonType(int missedCallReasonType) {
        this.missedCallReasonType = missedCallReasonType;
    }

    public boolean isAudioCall() {
        Object isAudioCallStr = SdkInterfaceManager.getHostApplicationItf().getGlobalMap().get("isAudioCall");
        // Comparing through "1".equals accepts any stored type, so no cast is needed, unlike in
        // the offer builder.
        boolean isAudioCall = (isAudioCallStr != null) && ("1".equals(isAudioCallStr));
        return isAudioCall;
    }

    //to decide if current call is a monitor call (call way 3)
    //note it is not necessary true if we fails to put a monitoring remote participant in a room
    public boolean isMonitoringCall() {
        // True if either direction used the monitor way, whichever side of the call this device is
        // on.
        boolean isMonitorCall = (callOutWay == CallWayEnum.CALL_WAY_MONITOR) || (callInWay == CallWayEnum.CALL_WAY_MONITOR);
        return isMonitorCall;
    }

    //call way 4: screen sharing call
    public boolean isScreenSharingCall() {
        boolean isScreenSharingCall = (callOutWay == CallWayEnum.CALL_WAY_SCREEN_SHARING) || (callInWay == CallWayEnum.CALL_WAY_SCREEN_SHARING);
        return isScreenSharingCall;
    }
    
    @Override
    public boolean isCallOut() {
        return isCallOut;
    }

    @Override
    public void setCallOut(boolean isCallerSide) {
        this.isCallOut = isCallerSide;
    }

    @Override
    public int getCallInWay() {
        return callInWay;
    }

    @Override
    public void setCallInWay(int callInWay) {
        this.callInWay = callInWay;
    }

    @Override
    public int getCallOutWay() {
        return callOutWay;
    }

    @Override
    public void setCallOutWay(int callOutWay) {
        this.callOutWay = callOutWay;
    }

    public int getCurrentCallWay() {
        // Picks the way for the side this device is on, e.g. the callee side returns callInWay.
        return isCallOut ? callOutWay : callInWay;
    }

    public String getLatestActiveConnectionCandidateType() {
        return latestActiveConnectionCandidateType;
    }

    public void setLatestActiveConnectionCandidateType(String latestActiveConnectionCandidateType) {
        this.latestActiveConnectionCandidateType = latestActiveConnectionCandidateType;
    }

    public String getLatestVideoCodecSend() {
        return latestVideoCodecSend;
    }

    public void setLatestVideoCodecSend(String latestVideoCodecSend) {
        this.latestVideoCodecSend = latestVideoCodecSend;
    }

    public String getLatestVideoCodecRecv() {
        return latestVideoCodecRecv;
    }

    public void setLatestVideoCodecRecv(String latestVideoCodecRecv) {
        this.latestVideoCodecRecv = latestVideoCodecRecv;
    }    
    
    public int getLocalVideoWidth() {
        return localVideoWidth;
    }

    @Override
    public void setLocalVideoWidth(int localVideoWidth) {
        this.localVideoWidth = localVideoWidth;
    }

    public int getLocalVideoHeight() {
        return localVideoHeight;
    }

    @Override
    public void setLocalVideoHeight(int localVideoHeight) {
        this.localVideoHeight = localVideoHeight;
    }

    public boolean isLatestLocalVideoLandscape() {
        return ScreenOrientationSetting.checkLandscape(latestLocalVideoOrientation);
    }    
    
    public boolean isLatestRemoteVideoLandscape() {
        return ScreenOrientationSetting.checkLandscape(latestRemoteVideoOrientation);
    }        
    
    public void setLatestLocalVideoOrientation(String latestLocalVideoOrientation) {
        this.latestLocalVideoOrientation = latestLocalVideoOrientation;
    }

    public void setLatestRemoteVideoOrientation(String latestRemoteVideoOrientation) {
        this.latestRemoteVideoOrientation = latestRemoteVideoOrientation;
    }    
    
}
